// Stand-in for Tink's PrimitiveConstructor.PrimitiveConstructionFunction: build(key) makes a primitive from a key
package shared;

import java.security.GeneralSecurityException;

public interface PrimitiveBuilder {
    Object build(CryptoKey key) throws GeneralSecurityException;
}
