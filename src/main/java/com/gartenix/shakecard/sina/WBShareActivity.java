/*
 * Share screen with no members of its own; all its behaviour is inherited from WBBaseActivity.
 */
package com.gartenix.shakecard.sina;

import unnamed.WBBaseActivity;

public class WBShareActivity extends WBBaseActivity {
}
