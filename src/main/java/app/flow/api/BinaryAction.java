package app.flow.api;

// The two-argument sibling of TripleAction.
public interface BinaryAction extends l5.a_2 {
    Object invoke(Object p1, Object p2);
}
