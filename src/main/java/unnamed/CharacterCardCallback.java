/*
 * Forwards the character card fragment's network replies to it, hiding its loading indicator first
 * on both success and failure. Code 1030 carries the reference item list and 1032 the submit
 * result; any other code is ignored.
 */
package unnamed;

import android.content.Context;

/**
 * 人物卡回调
 */
class CharacterCardCallback extends DefaultCallback {
    final CharacterCardFragment owner;

    CharacterCardCallback(CharacterCardFragment fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @Override
    public void onFailure(RequestError requestError, String s, int i) {
        owner.hideLoading();
    }

    @Override
    public void onSuccess(String s, int i) {
        owner.hideLoading();
        switch (i) {
            case 1030:
                owner.onReferenceItemsResult(s);
                break;
            case 1032:
                owner.onSubmitResult(s);
                break;
        }
    }
}
