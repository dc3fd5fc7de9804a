/*
 * ActionCallback for ContactCircleFragment whose onDone and onResult both do nothing; the fragment
 * is kept but never read.
 */
package unnamed;

class MessageFragmentCallbacks implements ActionCallback {
    final ContactCircleFragment fragment;

    MessageFragmentCallbacks(ContactCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onResult(int requestTag) {
    }
}
