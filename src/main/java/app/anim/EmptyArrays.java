package app.anim;

/**
 * Shared zero-length arrays; being empty, they can be reused without copying.
 */
public abstract class EmptyArrays
{
    /** The Constant emptyInts. */
    public static final int[]   emptyInts;
    
    /** The Constant emptyObjects. */
    public static final Object[] emptyObjects;
    static
    {
      emptyInts    = new int[0];
      emptyObjects = new Object[0];
    }
  }
