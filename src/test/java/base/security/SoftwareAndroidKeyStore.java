// Test-side stand-in for the device's "AndroidKeyStore" JCA provider, which the JVM lacks: RSA key
// pairs asked for through KeyGenParameterSpec are made by the JDK's own generator and kept, by alias,
// in memory for the whole test run, as the device's keystore keeps them across app starts.
package base.security;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SoftwareAndroidKeyStore extends Provider {
    /**
     * Static, so it is shared by every provider instance, and install leaves it as it is: aliases
     * made in earlier tests are still found. Generating for an existing alias replaces its pair.
     */
    static final Map<String, KeyPair> ENTRIES = new ConcurrentHashMap<>();

    public SoftwareAndroidKeyStore() {
        // The name must be "AndroidKeyStore" so that lookups by that provider name resolve here.
        super("AndroidKeyStore", "1.0", "software AndroidKeyStore for tests");
        // The JCA reads "Type.Algorithm" entries and creates the named class reflectively, which
        // is why Store and Generator are public with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    /** Registers this provider under its name, in place of one a previous test registered. */
    public static void install() {
        // addProvider does nothing when a provider of that name is already registered, so the old
        // one is removed first.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new SoftwareAndroidKeyStore());
    }

    /** What the keystore hands out for an alias: the public key of the pair. */
    static final class KeyCertificate extends Certificate {
        private final PublicKey publicKey;

        KeyCertificate(PublicKey publicKey) {
            // Only getPublicKey works; encoding and verifying throw, so callers may use the
            // certificate for its public key alone.
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public byte[] getEncoded() throws CertificateEncodingException {
            throw new CertificateEncodingException("no encoded form");
        }

        @Override
        public void verify(PublicKey key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String toString() {
            return "KeyCertificate " + publicKey.getAlgorithm();
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and an unknown alias gives null.
            KeyPair pair = ENTRIES.get(alias);
            return pair == null ? null : pair.getPrivate();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            // A chain of this one certificate, or null when the alias is unknown.
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = ENTRIES.get(alias);
            return pair == null ? null : new KeyCertificate(pair.getPublic());
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Creation times are not kept.
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Entries arrive only from Generator.generateKeyPair.
            throw new UnsupportedOperationException("keys are made by the KeyPairGenerator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by the KeyPairGenerator");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("keys are made by the KeyPairGenerator");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // The enumeration is over the live concurrent key set, so it may or may not show
            // entries added while it is read.
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every alias holds a key pair, so no entry is ever a certificate entry.
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the keystore is not exported");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        /**
         * Stays null until a KeyGenParameterSpec is given; generateKeyPair refuses to run without
         * it.
         */
        private String alias;
        /**
         * Used when no initialize call gives a size.
         */
        private int keySize = 2048;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            // A size-only call leaves the alias unset, so a spec is still needed.
            keySize = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected");
            }
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // A spec that names no size keeps the current one.
            if (spec.getKeySize() > 0) {
                keySize = spec.getKeySize();
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            if (alias == null) {
                throw new IllegalStateException("not initialized with a KeyGenParameterSpec");
            }
            try {
                // Naming the JDK's provider keeps this request from resolving to this provider's
                // own "KeyPairGenerator.RSA" entry.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(keySize);
                KeyPair pair = generator.generateKeyPair();
                // The pair is stored before it is returned, so the keystore finds the alias as
                // soon as the pair exists.
                ENTRIES.put(alias, pair);
                return pair;
            } catch (GeneralSecurityException e) {
                // generateKeyPair cannot throw checked exceptions, so the failure is wrapped.
                throw new IllegalStateException(e);
            }
        }
    }
}
