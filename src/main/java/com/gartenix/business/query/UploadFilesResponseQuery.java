/*
 * Response q holding the File list for an upload; it has no paging total because it extends
 * ResponseQuery.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.File;
import com.gartenix.openapi.model.ResponseQuery;

import java.util.ArrayList;

/** files are in upload order. */
public class UploadFilesResponseQuery extends ResponseQuery {

	private ArrayList<File> files;

	public ArrayList<File> getFiles() {
		return files;
	}
}
