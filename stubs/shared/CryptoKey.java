// Stand-in for Tink's Key: a crypto key
package shared;

public interface CryptoKey {
}
