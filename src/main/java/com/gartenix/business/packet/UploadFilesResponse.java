/*
 * Response packet for a file upload; q is an UploadFilesResponseQuery that lists the returned File
 * records in the order the files were sent.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.UploadFilesResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

public class UploadFilesResponse extends Response {

	@JSONField(name = "q")
	private UploadFilesResponseQuery query = new UploadFilesResponseQuery();

	@Override
	public UploadFilesResponseQuery getQuery() {
		return query;
	}
}
