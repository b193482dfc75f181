// Stand-in for a Tink primitive built from a key
package shared;

public class CryptoPrimitive {
}
