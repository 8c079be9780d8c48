package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.grid2.GridOp;

// work in progress (appbar): the toolbar's title callback (VToolbar.addTitleCallBack / getTitleCallBack,
// whose callers name onGridOpChange, onTitleTextChanged, onTitleTextColorChanged, onTitleAlphaChanged);
// members as its three implementers declare them.
public interface j3 {
    void a(CharSequence title);
    void b(int offset, int topPadding);
    void c(CharSequence subtitle);
    void d(ColorStateList colors);
    void e(float value);
    void f(ColorStateList colors);
    void g(GridOp gridOp);
    void h(float value);
    void i(CharSequence text);
    View j();
    void k(float value);
    void l(boolean enabled, boolean animate);
    void m(float value);
    boolean n(Drawable drawable);
    void o(boolean enabled);
    void p(View view, float value);
}
