// Stand-in for a default-instance factory interface: c() creates a new default instance
package l8;

public interface j_2 {
    Object c();
}
