// Stand-in for Tencent WNS's log-upload push (relocated here by the shrunk build); the bundled files that compile only pass it along.
package unnamed;

public class LogUploadRequest {
}
