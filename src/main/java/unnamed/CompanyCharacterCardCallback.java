/*
 * Network callback for the character-card fragment. Every completion hides the fragment's loading
 * dialog, and a successful reply is routed by request tag to the list handler or the submit
 * handler.
 */
package unnamed;

import android.content.Context;

class CompanyCharacterCardCallback extends DefaultCallback {
    final CompanyCharacterCardFragment fragment;

    CompanyCharacterCardCallback(final CompanyCharacterCardFragment fragment, final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final RequestError error, final String response, final int tag) {
        this.fragment.hideLoading();
    }

    @Override
    public void onSuccess(final String response, final int tag) {
        this.fragment.hideLoading();
        // These tags match the fragment's loadRequestCode and submitRequestCode, so the two must
        // change together; any other tag is ignored after the dialog is hidden.
        switch (tag) {
            case 1030: {
                this.fragment.handleListResponse(response);
                break;
            }
            case 1032: {
                this.fragment.handleSubmitResponse(response);
                break;
            }
        }
    }
}
