/*
 * Collects several small role implementations on one class: an empty keyframe source spanning
 * progress 0 to 1, a callback that logs install result codes by name, and a routine that pushes a
 * card's corner radius and padding flags into its background drawable and then recomputes the
 * card's inner padding. The three groups share no state with each other.
 */
package app.popup.helper;

// The members R8 merged into SharedHelper from the Lottie (empty keyframes wrapper), ProfileInstaller
// (result logging callback), Glide-style Registry/Config and CardView (corner radius) internals. The real
// packages serve these roles and nothing in the app calls them; they are kept here, out of the build
// (build/excluded.txt), so SharedHelper builds with the roles the app uses.
final class SharedHelperPending {
    public SharedHelperPending() {
        activityState = 2;
        new Registry();
        Config config = new Config();
        config.primary = ConfigDefaults.primary;
        config.secondary = ConfigDefaults.secondary;
        config.level = 0;
    }

    @Override
    public boolean isValueChanged(float value) {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public Keyframe getCurrentKeyframe() {
        throw new IllegalStateException("not implemented");
    }

    /**
     * Caching is never offered, whatever the progress value.
     */
    @Override
    public boolean isCachedValueEnabled(float value) {
        return false;
    }

    /**
     * With getStartDelayProgress, the keyframes cover the whole progress range from 0 to 1 with no
     * start delay.
     */
    @Override
    public float getEndProgress() {
        return 1f;
    }

    @Override
    public float getStartDelayProgress() {
        return 0;
    }

    /**
     * Always reports no keyframes, matching the constant progress range above.
     */
    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * Maps the result code to its constant name, then logs it under the "ProfileInstaller" tag.
     * Code 9, and any code outside 1 to 8, 10 and 11, falls to the default and logs an empty
     * message.
     */
    @Override
    public void onInstallResult(int resultCode, Exception exception) {
        String profileInstallResultCodeToString;
        switch (resultCode) {
            case 1:
                profileInstallResultCodeToString = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                profileInstallResultCodeToString = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                profileInstallResultCodeToString = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                profileInstallResultCodeToString = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                profileInstallResultCodeToString = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                profileInstallResultCodeToString = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                profileInstallResultCodeToString = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                profileInstallResultCodeToString = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                profileInstallResultCodeToString = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                profileInstallResultCodeToString = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                profileInstallResultCodeToString = "";
                break;
        }

        // Codes 6, 7 and 8 are logged as errors with the exception attached. Every other code goes
        // to debug without it, e.g. 2 logs RESULT_ALREADY_INSTALLED at debug level.
        if (resultCode == 6
                || resultCode == 7
                || resultCode == 8) {
            Log.e("ProfileInstaller", profileInstallResultCodeToString, exception);
        } else {
            Log.d("ProfileInstaller", profileInstallResultCodeToString);
        }
    }

    /**
     * Syncs the card's background drawable with the new radius and the card's current
     * compat-padding and overlap flags, then sets the card's inner padding from that drawable.
     */
    public void setCornerRadius(ViewStateDelegate cardViewImpl, float cornerRadius) {
        final CardBackgroundDrawable cardBackground0 = ((CardBackgroundDrawable) cardViewImpl.effect);
        final CardView cardView = ((CardView) cardViewImpl.view);

        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();

        // The drawable is touched only when one of the three values differs, so repeated calls
        // with the same radius and flags cause no bounds update or redraw.
        if (cornerRadius != cardBackground0.cornerRadius || cardBackground0.useCompatPadding != useCompatPadding || cardBackground0.preventCornerOverlap != preventCornerOverlap) {
            cardBackground0.cornerRadius = cornerRadius;
            cardBackground0.useCompatPadding = useCompatPadding;
            cardBackground0.preventCornerOverlap = preventCornerOverlap;
            // Bounds are recomputed before invalidating so that the redraw uses the new radius and
            // flags.
            cardBackground0.updateBounds(null);
            cardBackground0.invalidateSelf();
        }

        // Without compat padding the card gets no inner padding. With it, the padding is read back
        // from the drawable just updated, so it follows the new radius and overlap flag.
        if (!cardView.getUseCompatPadding()) {
            cardViewImpl.setCardPadding(0, 0, 0, 0);
        } else {
            final CardBackgroundDrawable cardBackground = (CardBackgroundDrawable) cardViewImpl.effect;

            final float radius = cardBackground.cornerRadius;
            final float addPadding = cardBackground.padding;

            // Each side is rounded up, e.g. a computed 3.2 becomes 4, so the padding is at least
            // the computed inset. Left and right share hPadding, and top and bottom share
            // vPadding.
            int hPadding = (int) Math.ceil(CardPadding.horizontalPadding(radius, addPadding, cardView.getPreventCornerOverlap()));
            int vPadding = (int) Math.ceil(CardPadding.verticalPadding(radius, addPadding, cardView.getPreventCornerOverlap()));
            cardViewImpl.setCardPadding(hPadding, vPadding, hPadding, vPadding);
        }
    }

    @Override
    public void onDiagnosticCompressed() {
        // Logged at debug level, under the same tag as the result codes.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }
}
