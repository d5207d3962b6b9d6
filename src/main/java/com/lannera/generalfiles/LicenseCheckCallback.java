/*
 * Implements the three callbacks a, b and c of m for ActivitySearch. While the activity is
 * finishing, none of them posts anything. Otherwise a posts DismissDialogRunnable, and b posts
 * LicenseRetryRunnable with its code. c records its code, posts a toast naming the code and
 * finishes the activity. All dialog and toast work goes through uiHandler, so it runs on that
 * handler's thread.
 */
package com.lannera.generalfiles;

class LicenseCheckCallback implements com.google.android.a.a.m {
    final ActivitySearch activity;

    LicenseCheckCallback(ActivitySearch activitySearch) {
        this.activity = activitySearch;
    }

    @Override
    public void a(int reason) {
        if (!this.activity.isFinishing()) {
            this.activity.uiHandler.post(new DismissDialogRunnable(this));
        }
    }

    @Override
    public void b(int errorCode) {
        if (!this.activity.isFinishing()) {
            this.activity.uiHandler.post(new LicenseRetryRunnable(this, errorCode));
        }
    }

    @Override
    public void c(int reason) {
        // Stored before the finishing check, so the code is kept even when no toast is shown.
        this.activity.licenseData.put("errorCode", reason);
        if (this.activity.isFinishing()) {
            return;
        }
        String code = "";
        // Reasons outside 1 to 6 leave code as the empty string, and the toast then shows no text.
        switch (reason) {
            case 1:
                code = "ERROR_INVALID_PACKAGE_NAME";
                break;
            case 2:
                code = "ERROR_NON_MATCHING_UID";
                break;
            case 3:
                code = "ERROR_NOT_MARKET_MANAGED";
                break;
            case 4:
                code = "ERROR_CHECK_IN_PROGRESS";
                break;
            case 5:
                code = "ERROR_INVALID_PUBLIC_KEY";
                break;
            case 6:
                code = "ERROR_MISSING_PERMISSION";
                break;
            default:
                break;
        }
        this.activity.uiHandler.post(new LicenseErrorToast(this, code));
        // finish follows the post at once; the posted toast still runs later, when the handler
        // reaches it.
        this.activity.finish();
    }

    public void dismissDialog() {
        // Any exception thrown while cancelling is caught and ignored, so a failed cancel does not
        // stop the caller.
        if (this.activity.checkLicenseDialog != null && this.activity.checkLicenseDialog.isShowing()) {
            try {
                this.activity.checkLicenseDialog.cancel();
            } catch (Exception e) {
            }
        }
    }
}
