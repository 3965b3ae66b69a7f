// Stand-in for the QQ SDK (com.tencent.tauth), not served by any registry: a sign-in error.
package com.tencent.tauth;

public class UiError {
}
