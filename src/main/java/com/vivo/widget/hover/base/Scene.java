package com.vivo.widget.hover.base;

import java.util.List;

public abstract class Scene {
    public abstract boolean b(int x, int y, Scene scene);

    public abstract List a();

    public abstract void c(List convertedList);
}
