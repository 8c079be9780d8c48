/*
 * Holds int resource ids as static fields; the private constructor prevents instances.
 */
package androidx.activity;

public final class R$id
{
    public static int report_drawn = 2131297195;
    public static int view_tree_on_back_pressed_dispatcher_owner = 2131297521;

    private R$id()
    {
    }
}
