package shadow;

/** The responsive helper a bottom-navigation item layout may hold ({@code VMenuViewLayout.responsiveHelper}). */
public interface BlankOperate {
}
