/*
 * Callback that receives a decoded log upload request for a given user.
 */
package unnamed;

public interface LogUploadListener  {
	
	 boolean onLogUpload(long userId,LogUploadRequest log);
}
