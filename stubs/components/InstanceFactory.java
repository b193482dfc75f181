// Stand-in for Firebase's ComponentFactory: makes a component from the components it looks up.
package components;

public interface InstanceFactory {

    Object create(ComponentLookup lookup);
}
