package unnamed;

import com.tencent.wns.data.Client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class UpstreamPacker extends BaseStream {
	private static String logTag = "UpStream";
	
	private int lastPackLength = 0;
	
	private void writeHeaderField(char tag, ByteArrayOutputStream stream) throws IOException {
		switch (tag) {
		case '\u0002':
            stream.write(ByteCodec.intToBytes(this.lastPackLength));
            break;
		case '\u0003':
		case '\u0004':
			stream.write(ByteCodec.intToBytes(this.lastPackLength));
			stream.write(ByteCodec.intToBytes(this.getSeqNo()));
			break;
		default:
			break;
		}
	}
	
	public byte[] encode(byte[] body, boolean compress, ExtraBundle bundle, String token, long sessionId, boolean sessionIdChanged, ExtraData extraData, String extraInfo, String reserved) {
		byte[] encoded;
        if(body == null) {
        	TraceLogger.error(logTag, "NO BUSI DATA BYE!");
        	encoded = null;
        } else {
        	 ((WupRequest) bundle).setEncoding("UTF-8");
            String deviceInfo = "";
            StatusResponse status = new StatusResponse();
            String sessionToken;
            ExtraData extra;
            if(!sessionIdChanged && sessionId != 0L) {
                sessionToken = "";
                extra = new ExtraData(ExtraType.EMPTY.getValue(), new byte[]{0, 0}, new HashMap(0));
            } else {
            	TraceLogger.warn(logTag, "sessionIdChanged="+sessionIdChanged+", sessionId="+sessionId);
                Client client = com.tencent.wns.service.l.a();
                if (client != null) {
                    status.clientBuild = client.d();
                    status.clientVersion = client.c();
                    status.platform = 2;
                }
                deviceInfo = DataSink.getDeviceInfo();
                extra = extraData;
                sessionToken = token;
            }
            
            String command = this.command;
            if(com.tencent.wns.data.i.a().b()) {
               command = com.tencent.wns.data.i.a().a(this.command);
            }
            
            Compressor compressor;
            if(!compress) {
               compressor = null;
            } else {
               compressor = CompressorFactory.getCompressor(CompressorFactory.CompressionType.ZIP);
            }
            
            byte[] payload;
            if(compressor != null) {
               payload = compressor.compress(body);
               if (payload == null) {
                  TraceLogger.error(logTag, "I AM SO SORRY,MAY BE NO MEMORY!");
                  return null;
               }
            } else {
               if (compress) {
                  TraceLogger.error(logTag, "NO COMPRESS METHOD!");
                  return null;
               }

               payload = body;
            }

            WupPacket packet = new WupPacket(this.seqNo, DataSink.getClientInfo(), this.timestamp, deviceInfo, command, sessionToken, extra, new RequestHeader((byte)0, (short)0, 0, null), payload, bundle.getExtra(), sessionId, extraInfo, status);

            try {
               encoded = JceCodec.encode(packet);
               lastPackLength = encoded == null ? 0 : encoded.length;
            } catch (Exception exception) {
            	StringBuilder builder = new StringBuilder();
                packet.display(builder, 1);
                TraceLogger.error(logTag, "encode wup fail = " + builder.toString(), exception);
			    encoded = null;
            }
        }

        return encoded;
	}
	
	byte[] pack() {
		byte[] packet;
		try {
			
			if (null == extraBytes) {
				packet = null;
				TraceLogger.info(logTag, "null == upstream || null == crt");
			} else {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				stream.write(magicBytes);
				// placeholder for the total length, filled in below
				stream.write(new byte[4]);
				stream.write(tagChar);
				stream.write(version);
				stream.write(ByteCodec.intToBytes(flags));
				stream.write(ByteCodec.intToBytes(BaseStream.appId));
				stream.write(ByteCodec.shortToBytes(timestamp));
				if (null != body) {
					stream.write(ByteCodec.shortToBytes((short) body.length));
					stream.write(body);
				} else stream.write(ByteCodec.shortToBytes((short) 0));
				
				writeHeaderField(tagChar, stream);
				if (null != extraBytes) stream.write(extraBytes);
				packet = stream.toByteArray();
				byte[] lengthBytes = ByteCodec.intToBytes(packet.length);
				packet[4] = lengthBytes[0];
				packet[5] = lengthBytes[1];
				packet[6] = lengthBytes[2];
				packet[7] = lengthBytes[3];
			}
		} catch (IOException exception) {
			packet = null;
			TraceLogger.error(logTag, "pack : pack failed", exception);
		}

		return packet;
	}
}
