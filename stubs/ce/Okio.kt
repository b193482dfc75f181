// Stand-in for okio's JVM internals over the real okio: sockets and streams as sinks and sources with a timeout
package ce

import okio.AsyncTimeout
import okio.Buffer
import okio.Sink
import okio.Source
import okio.Timeout
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.logging.Level
import java.util.logging.Logger

// The okio logger
object n_2 {
    @JvmField val a: Logger = Logger.getLogger("okio.Okio")
}

// SocketAsyncTimeout: closes the socket when the timeout fires
class x_2(private val socket: Socket) : AsyncTimeout() {
    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            n_2.a.log(Level.WARNING, "Failed to close timed out socket $socket", e)
        }
    }
}

// OutputStreamSink: writes to the stream, checking the timeout first
class p_2(private val out: OutputStream, private val timeout: Timeout) : Sink {
    override fun write(source: Buffer, byteCount: Long) {
        timeout.throwIfReached()
        source.writeTo(out, byteCount)
    }

    override fun flush() = out.flush()
    override fun close() = out.close()
    override fun timeout() = timeout
}

// InputStreamSource: reads the stream, checking the timeout first
class m_2(private val input: InputStream, private val timeout: Timeout) : Source {
    override fun read(sink: Buffer, byteCount: Long): Long {
        timeout.throwIfReached()
        val bytes = ByteArray(minOf(byteCount, 8192L).toInt())
        val count = input.read(bytes)
        if (count > 0) sink.write(bytes, 0, count)
        return count.toLong()
    }

    override fun close() = input.close()
    override fun timeout() = timeout
}

// AsyncTimeout.sink(sink): the sink with the timeout running around each call
class b_2(timeout: x_2, sink: Sink) : Sink by timeout.sink(sink)

// AsyncTimeout.source(source): the source with the timeout running around each call
class c(timeout: x_2, source: Source) : Source by timeout.source(source)
