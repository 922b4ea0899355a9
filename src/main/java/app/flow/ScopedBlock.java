/*
 * A suspend lambda of two arguments bound to a FlowOwner. Each invoke goes through create to build
 * a fresh instance that holds the first argument as its scope, then runs that instance's
 * invokeSuspend with Unit.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.flow.api.BinaryAction;

public final class ScopedBlock extends SuspendLambda implements BinaryAction {
    public Object scope;
    public final FlowOwner owner;

    public ScopedBlock(FlowOwner owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(final Object value, Continuation completion) {
        // Each call gets its own instance that shares this owner, so runs don't overwrite one
        // another's scope.
        ScopedBlock copy = new ScopedBlock(this.owner, completion);
        copy.scope = value;
        return copy;
    }

    @Override
    public final Object invoke(final Object value, Object completion) {
        // The completion arrives as Object and is cast to Continuation before create uses it.
        return ((ScopedBlock) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        throw null;
    }
}
