package com.gartenix.business.query;

import com.gartenix.openapi.model.SubmitRequestQuery;

/** q of DeviceTokenSwitch (unused). */
public class DeviceTokenStyleRequestQuery extends SubmitRequestQuery {
}
