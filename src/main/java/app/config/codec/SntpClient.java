/*
 * Queries an NTP server over UDP and records how far the local clock is from the server's.
 * requestTime sends one client packet, reads the reply into the same 48-byte buffer, and checks
 * its header with validateHeader. It converts the reply's timestamps with readTimestamp and
 * readUInt32, then computes the round trip and the offset. The fields change only on success. Any
 * failure is logged under ServerClock.TAG and returns false, leaving the earlier values in place.
 */
package app.config.codec;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class SntpClient {
    /**
     * Milliseconds to add to the local wall clock to get server time.
     */
    public long clockOffset;
    /**
     * Estimated server time in milliseconds at the moment the reply arrived.
     */
    public long ntpTime;
    /**
     * SystemClock.elapsedRealtime() at the reply; paired with ntpTime, it lets the current server
     * time be extrapolated without relying on the wall clock.
     */
    public long responseElapsed;

    public static class NtpException extends Exception {
        public NtpException(String str) {
            super(str);
        }
    }

    public long getNtpTime() {
        return this.ntpTime;
    }

    public boolean requestTime(String host, int timeout) {
        InetAddress address;
        DatagramSocket datagramSocket;
        try {
            address = InetAddress.getByName(host);
            datagramSocket = new DatagramSocket();
        } catch (Exception e) {
            Logger.logNote(ServerClock.TAG, StringDecoder2.decode(new byte[0], 207) + host + StringDecoder.decode(new byte[0], 160) + e.getMessage());
            return false;
        }

        try {
            datagramSocket.setSoTimeout(timeout);
            byte[] buffer = new byte[48];
            DatagramPacket datagramPacket = new DatagramPacket(buffer, 48, address, 123);
            // 27 is 0x1B: leap indicator 0, version 3, mode 3 (client).
            buffer[0] = 27;
            long currentTimeMillis = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, 40, currentTimeMillis);
            datagramSocket.send(datagramPacket);
            datagramSocket.receive(new DatagramPacket(buffer, 48));
            long responseTicks = SystemClock.elapsedRealtime();
            // Uses the elapsed monotonic ticks rather than a second wall-clock read, so a
            // wall-clock change during the exchange cannot skew the result.
            long responseTime = currentTimeMillis + (responseTicks - requestTicks);
            byte leap = (byte) ((buffer[0] >> 6) & 3);
            byte mode = (byte) (buffer[0] & 7);
            int stratum = buffer[1] & 255;
            // Origin timestamp: the server echoes back the transmit time written at offset 40.
            long originateTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            validateHeader(leap, mode, stratum, transmitTime);
            // Subtracts the server's processing time from the locally measured round trip.
            // Example: 20 ms elapsed locally, received at 1600, sent at 1610, gives 20 - 10 = 10.
            long roundTripTime = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            // Standard NTP offset. Example: sent at local 1000, server received at 1600 and
            // transmitted at 1610, reply at local 1020: ((1600 - 1000) + (1610 - 1020)) / 2 = 595,
            // so ntpTime = 1615.
            long offset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            Logger.logNote(ServerClock.TAG, StringDecoder2.decode(new byte[0], 3) + address.toString() + StringDecoder.decode(new byte[0], 122) + roundTripTime);
            Logger.logNote(ServerClock.TAG, StringDecoder.decode(new byte[0], 181) + roundTripTime + StringDecoder.decode(new byte[0], 163) + StringDecoder2.decode(new byte[0], 39) + offset + StringDecoder.decode(new byte[0], 136));
            this.clockOffset = offset;
            this.ntpTime = offset + responseTime;
            this.responseElapsed = responseTicks;
            return true;
        } catch (Exception e) {
            Logger.logNote(ServerClock.TAG, StringDecoder2.decode(new byte[0], 207) + host + StringDecoder.decode(new byte[0], 160) + e.getMessage());
            return false;
        } finally {
            // The socket here is always non-null, because a failure to create it returns before
            // this try block is entered.
            if (datagramSocket != null) {
                datagramSocket.close();
            }
        }
    }

    public static void validateHeader(byte leap, byte mode, int stratum, long transmitTime) throws NtpException {
        // Leap value 3 means the server clock is unsynchronized.
        if (leap == 3) {
            throw new NtpException(StringDecoder2.decode(new byte[0], 75));
        }
        // Only server (4) or broadcast (5) replies are accepted.
        if (mode != 4 && mode != 5) {
            throw new NtpException(StringDecoder2.decode(new byte[0], 39) + mode);
        }
        // Stratum 0 (unspecified or kiss-of-death) and values above 15 are not valid sources.
        if (stratum == 0 || stratum > 15) {
            throw new NtpException(StringDecoder.decode(new byte[0], 61) + stratum);
        }
        if (transmitTime == 0) {
            throw new NtpException(StringDecoder2.decode(new byte[0], 163));
        }
    }

    // Reads a big-endian unsigned 32-bit value.
    public final long readUInt32(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];
        return ((long) ((b0 & 0x80) == 128 ? (b0 & 0x7f) + 128 : b0) << 24)
                + ((long) ((b1 & 0x80) == 128 ? (b1 & 0x7f) + 128 : b1) << 16)
                + ((long) ((b2 & 0x80) == 128 ? (b2 & 0x7f) + 128 : b2) << 8)
                + ((b3 & 0x80) == 128 ? (b3 & 0x7f) + 128 : b3);
    }

    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUInt32(buffer, offset);
        long fraction = readUInt32(buffer, offset + 4);
        // An all-zero timestamp means "unset" in NTP and maps to 0 rather than a date before 1970.
        if (seconds == 0 && fraction == 0) {
            return 0L;
        }
        // 2208988800 is the number of seconds from the NTP epoch (1900) to the Unix epoch (1970);
        // the 32-bit fraction is scaled by 1000 / 2^32 to get milliseconds.
        return (seconds - 2208988800L) * 1000 + fraction * 1000L / 4294967296L;
    }

    public final void writeTimestamp(byte[] bArr, int i, long j) {
        // Mirrors readTimestamp: a time of 0 is written as eight zero bytes.
        if (j == 0) {
            Arrays.fill(bArr, i, i + 8, (byte) 0);
            return;
        }
        long j2 = j / 1000;
        long j3 = 2208988800L + j2;
        int i2 = i + 1;
        bArr[i] = (byte) (j3 >> 24);
        int i3 = i2 + 1;
        bArr[i2] = (byte) (j3 >> 16);
        int i4 = i3 + 1;
        bArr[i3] = (byte) (j3 >> 8);
        int i5 = i4 + 1;
        bArr[i4] = (byte) (j3 >> 0);
        // The millisecond remainder scaled to a 32-bit binary fraction; since the remainder is
        // below 1000, the result fits in 32 bits.
        long j4 = ((j - (j2 * 1000)) * 4294967296L) / 1000;
        int i6 = i5 + 1;
        bArr[i5] = (byte) (j4 >> 24);
        int i7 = i6 + 1;
        bArr[i6] = (byte) (j4 >> 16);
        bArr[i7] = (byte) (j4 >> 8);
        // The lowest fraction byte is random; it sits far below millisecond resolution, so the
        // echoed origin time still reads back to within a millisecond.
        bArr[i7 + 1] = (byte) (Math.random() * 255.0d);
    }

    public long getClockOffset() {
        return this.clockOffset;
    }

    public long getResponseElapsed() {
        return this.responseElapsed;
    }
}
