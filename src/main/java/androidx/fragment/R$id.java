/*
 * Groups three named public static int fields; the private constructor keeps the class from ever
 * being instantiated.
 */
package androidx.fragment;

public final class R$id {
    public static int fragment_container_view_tag = 2131296645;
    public static int special_effects_controller_view_tag = 2131297334;
    public static int visible_removing_fragment_view_tag = 2131297552;

    private R$id() {
    }
}
