/*
 * Declares checks on a result code, on a packet with header, tail and crc options, and on raw
 * data.
 */
package unnamed;

public interface DataValidator {
   
   public abstract boolean isValidCode(int code);
   
   public abstract boolean isValidPacket(boolean checkHeader, boolean checkTail, int crc, byte[] data);
   
   public abstract boolean isValidData(byte[] data);
   
}
