package app.anim;

import com.vivo.walkietalkie.biz_common.data.UploadCallbackHolder;

import handlers.AlphaAnimator;

import java.util.ArrayList;

/**
 * Per-animation state bundle with a shared ThreadLocal slot. The value map starts empty by reusing
 * the shared zero-length arrays.
 */
public final class AnimationContext
{
    public static final java.lang.ThreadLocal threadLocal;
    
    public final app.anim.SpringValueMap config;
    
    /** The pending entries. */
    public final java.util.ArrayList pending;
                                                      
    public final AlphaAnimator handler;
    
    /**
     * The session.
     */
    public UploadCallbackHolder session;
    
    /** The dirty flag. */
    public boolean dirty;
    static
    {
        threadLocal = new java.lang.ThreadLocal<>();
    }

    /**
     * Instantiates a new animation context.
     */
    public AnimationContext()
    {
        super();
        final app.anim.SpringValueMap valueMap = new app.anim.SpringValueMap();
        valueMap.hashes = EmptyArrays.emptyInts;
        valueMap.entries = EmptyArrays.emptyObjects;
        valueMap.size = 0;
        this.config = valueMap;
        this.pending = new java.util.ArrayList<>();
        // The handler is given this context while the constructor is still running, so it must not
        // rely on fields assigned after this line.
        this.handler = new AlphaAnimator(8, this);
        this.dirty = false;
    }

}
