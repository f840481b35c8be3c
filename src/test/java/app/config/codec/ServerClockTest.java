package app.config.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class ServerClockTest {
    /**
     * One hour in milliseconds, the amount the responder's clock runs ahead; the sync test expects
     * getNow minus local time to equal this within 2000 ms.
     */
    static final long OFFSET = 3_600_000L;

    /** Answers one SNTP request on 127.0.0.1:123 with a clock an hour ahead of this machine's. */
    static Thread responder(DatagramSocket socket, byte mode, int stratum) {
        Thread thread = new Thread(() -> {
            try {
                byte[] buffer = new byte[48];
                DatagramPacket request = new DatagramPacket(buffer, 48);
                socket.receive(request);
                byte[] reply = new byte[48];
                // The first byte packs version 4 into bits 3 to 5 and the given mode into bits 0
                // to 2; in SNTP, mode 4 is server and mode 3 is client, so mode 4 gives 32 | 4 =
                // 36.
                reply[0] = (byte) ((4 << 3) | mode);
                // Stratum 0 is what the refusal test sends to get a reply rejected.
                reply[1] = (byte) stratum;
                // Copies request bytes 40 to 47 (the client's transmit timestamp) into reply bytes
                // 24 to 31 (the originate timestamp), which is the field a client matches against
                // what it sent.
                System.arraycopy(buffer, 40, reply, 24, 8);
                SntpClient codec = new SntpClient();
                long now = System.currentTimeMillis() + OFFSET;
                // The receive (offset 32) and transmit (offset 40) timestamps get the same shifted
                // time, so the server appears to take no processing time and the computed offset
                // comes out near OFFSET.
                codec.writeTimestamp(reply, 32, now);
                codec.writeTimestamp(reply, 40, now);
                // The reply goes back to whatever address and port the request came from.
                socket.send(new DatagramPacket(reply, 48, request.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
        thread.start();
        return thread;
    }

    @After
    public void tearDown() {
        // Drops the singleton so the next test's getInstance builds a new clock.
        ServerClock.instance = null;
    }

    @Test
    public void syncTimeTakesTheTimeOfTheConfiguredServer() throws Exception {
        System.setProperty("sntp.servers", "127.0.0.1");
        ServerClock.instance = null;
        ServerClock clock = ServerClock.getInstance();
        try (DatagramSocket socket = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            responder(socket, (byte) 4, 1);
            // The test does not assume syncTime finishes before it returns: the loop polls synced
            // up to 100 times at 100 ms, about 10 seconds in all.
            clock.syncTime();
            for (int i = 0; i < 100 && !clock.synced; i++) {
                Thread.sleep(100);
            }
        } finally {
            // Cleared in finally so the server setting does not reach later tests even when the
            // sync fails.
            System.clearProperty("sntp.servers");
        }
        assertTrue(clock.synced);
        // The 2000 ms tolerance absorbs the round trip and the polling delay.
        assertEquals(OFFSET, clock.getNow().getTime() - System.currentTimeMillis(), 2000);
    }

    @Test
    public void sntpClientRefusesAReplyThatIsNotFromAServer() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            Thread thread = responder(socket, (byte) 3, 1);
            // A reply in mode 3 is refused; join then waits for the responder to finish sending
            // before the socket closes, freeing port 123 for the second block.
            assertFalse(new SntpClient().requestTime("127.0.0.1", 5000));
            thread.join();
        }
        try (DatagramSocket socket = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            // A server-mode reply with stratum 0 is refused as well.
            responder(socket, (byte) 4, 0);
            assertFalse(new SntpClient().requestTime("127.0.0.1", 5000));
        }
    }

    @Test
    public void withNoServerSetTheClockFollowsThisMachine() {
        ServerClock.instance = null;
        ServerClock clock = ServerClock.getInstance();
        // With no sntp.servers property the clock has no servers, never syncs, and getNow stays
        // within one second of local time.
        assertEquals(0, clock.ntpServers.length);
        assertFalse(clock.synced);
        assertEquals(System.currentTimeMillis(), clock.getNow().getTime(), 1000);
    }
}
