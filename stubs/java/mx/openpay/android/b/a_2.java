// Stand-in for the Openpay Android SDK's card type (reached under this obfuscated name); the SDK is
// not served. The card brands the code tells apart.
package mx.openpay.android.b;

public enum a_2 {
    AMEX, MASTERCARD, VISA, UNKNOWN
}
