/*
 * Adapts the DataValidator callbacks to a WnsSession: data arriving by either receive path clears
 * the session's read-timeout count before the session's RequestManager decodes it.
 */
package unnamed;

class SessionInboundHandler implements DataValidator
{
    final WnsSession session;

    SessionInboundHandler(WnsSession session)
    {
        this.session = session;
    }

    @Override
    public boolean isValidPacket(boolean isQuicWnsPush, boolean rspOrReq, int cmd, byte[] data) {
        this.session.readTimeoutCount = 0;
        return this.session.packetCodec.onTlvRecv(isQuicWnsPush, rspOrReq, cmd, data);
    }

    @Override
    public boolean isValidCode(int errorCode) {
        // Passes the value to the session's timeout handler with reason 530.
        return this.session.a(errorCode, 530);
    }

    @Override
    public boolean isValidData(byte[] data) {
        this.session.readTimeoutCount = 0;
        return this.session.packetCodec.onRecv(data);
    }
}
