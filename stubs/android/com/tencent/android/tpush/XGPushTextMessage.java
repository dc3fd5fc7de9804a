// Stands in for the XG (Tencent) push SDK, which can't be had here.
package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK: a pass-through message (the push service here sends none).
 */
public class XGPushTextMessage {
}
