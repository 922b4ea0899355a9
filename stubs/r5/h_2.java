// Stand-in for kotlin SuspendLambda (optimised name): hands on to kotlin.coroutines.jvm.internal.SuspendLambda.
package r5;

public abstract class h_2 extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public h_2(int arity, kotlin.coroutines.Continuation<Object> completion) {
        super(arity, completion);
    }
}
