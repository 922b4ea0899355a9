package app.flow.api;

public interface TripleAction extends l5.a_2 {
    /**
     * Arguments arrive in this fixed order; any result type is allowed.
     */
    Object invoke(Object scope, Object signal, Object context);
}
