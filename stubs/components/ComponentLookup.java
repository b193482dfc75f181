// Stand-in for Firebase's ComponentContainer: looks a component up by its type.
package components;

public interface ComponentLookup {

    Object b(Class<?> type);
}
