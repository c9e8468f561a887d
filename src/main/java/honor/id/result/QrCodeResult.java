package honor.id.result;

import app.core.account.auth.callback.AuthResultImpl;

/**
 * Result of the QR-code login page; the code is the one the page reports.
 */
public class QrCodeResult extends AuthResultImpl {
}
