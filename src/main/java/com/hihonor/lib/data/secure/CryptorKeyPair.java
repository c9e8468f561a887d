/*
 * A plain holder with direct accessors and no checks. getPrivate and getPublic read the same
 * fields as getPrivateKey and getPublicKey, so both names see any change made through a setter.
 */
package com.hihonor.lib.data.secure;

/**
 * An ECDH key pair as MIME Base64 text: the private key in its PKCS#8 encoding and the public key
 * in its X.509 encoding, as AesCryptor.generatorKey fills them.
 */
public class CryptorKeyPair {
    public String privateKey;
    public String publicKey;

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * Same as getPrivateKey.
     */
    public String getPrivate() {
        return privateKey;
    }

    /**
     * Same as getPublicKey.
     */
    public String getPublic() {
        return publicKey;
    }
}
