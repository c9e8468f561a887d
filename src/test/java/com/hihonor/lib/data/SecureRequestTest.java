/*
 * Plays both ends of the secure protocol in one process, using two key pairs from
 * AesCryptor.generatorKey: one as the server's, one as the app's. parseRequestBody builds a
 * request the way HttpService sends it. The first test opens it as the server would and answers
 * back; the second swaps the body and tries a foreign key.
 */
package com.hihonor.lib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hihonor.lib.data.api.RequestBean;
import com.hihonor.lib.data.secure.AesCryptor;
import com.hihonor.lib.data.secure.CryptorKeyPair;
import com.hihonor.lib.data.secure.SignHandler;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The study backend's secure protocol as HttpService builds a request: body encrypted with the ECDH key of the
 * app's pair and the server's public key, the four fields signed with the app's private key.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureRequestTest {
    private CryptorKeyPair server;
    private CryptorKeyPair app;

    @Before
    public void setUp() throws Exception {
        // generatorKey hands back its cached pair until clearRsaKey, as HttpService.saveToken rotates it
        AesCryptor.clearRsaKey();
        // Without the clear between the two calls, app would be the same pair as server, and a key
        // mix-up on either side would go unnoticed.
        server = AesCryptor.generatorKey();
        AesCryptor.clearRsaKey();
        app = AesCryptor.generatorKey();
    }

    @Test
    public void requestOpensOnTheServerAndTheAnswerOpensInTheApp() throws Exception {
        // The map is turned into the JSON body, sealed for the server's public key with the app's
        // pair, then signed.
        RequestBean request = HttpService.parseRequestBody(
                Collections.singletonMap("userId", "u1"), server.getPublicKey(), app);

        // The request carries its own client public key, so the server checks the sign with it and
        // needs no earlier knowledge of the app's key.
        assertTrue(SignHandler.verify(SignHandler.convertSignString(request),
                request.getClientPublicKey(), request.getSign()));
        // The server opens the body with the client public key and its own private key. This works
        // only because both sides derive the same ECDH key.
        assertEquals("{\"userId\":\"u1\"}",
                AesCryptor.decryption(request.getBody(), request.getClientPublicKey(), server.getPrivateKey()));

        // The answer is sealed in the other direction, server private with client public; the app
        // opens it with the server public key and its own private key.
        String answer = AesCryptor.encryption("{\"ok\":true}", server.getPrivateKey(), request.getClientPublicKey());
        assertEquals("{\"ok\":true}", AesCryptor.decryption(answer, server.getPublicKey(), app.getPrivateKey()));
    }

    @Test
    public void swappedBodyFailsTheSignCheckAndForeignKeyCannotOpenIt() throws Exception {
        RequestBean request = HttpService.parseRequestBody(
                Collections.singletonMap("userId", "u1"), server.getPublicKey(), app);
        String body = request.getBody();
        // The new body is properly encrypted, so only the sign, computed over the old body, can
        // catch the swap.
        request.setBody(AesCryptor.encryption("{\"userId\":\"u2\"}", app.getPrivateKey(), server.getPublicKey()));

        assertFalse(SignHandler.verify(SignHandler.convertSignString(request),
                request.getClientPublicKey(), request.getSign()));
        // Clearing the cached pair makes the next pair differ from the server's, so the decryption
        // below has the wrong key.
        AesCryptor.clearRsaKey();
        CryptorKeyPair other = AesCryptor.generatorKey();
        try {
            AesCryptor.decryption(body, request.getClientPublicKey(), other.getPrivateKey());
            fail("a body sealed for another server key opened");
        } catch (HealthyException expected) {
            // the GCM tag check fails, which HttpService reports as a failed call
        }
    }
}
