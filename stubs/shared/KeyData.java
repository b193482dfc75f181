// Stand-in for Tink's LegacyProtoKey: a key held as key data
package shared;

public class KeyData implements CryptoKey {
}
