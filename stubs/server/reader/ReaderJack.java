// Stand-in for the card reader on the audio jack (a device: a plain stand-in), the far side of
// Robolectric's AudioTrack and AudioRecord. It hears what the phone plays (Robolectric hands byte
// writes to its audio listeners but drops writes of short samples, which the library makes: Track
// passes those on as bytes), decodes the phone's FSK (a 1 is one sine period of PhoneSendBit0Cnt
// samples, a 0 one of twice that; LEN 2 | data | SEQ 4 | XOR, bits LSB first after a run of 1s and
// the bits 0, 1), and answers through the microphone in the device's F2F frames (cells of the
// DevSendBit0Cnt the phone names in its frame, a 1 cell flips in its middle; 1s, eight 0s, a 1, the
// start bit 0, each byte LSB first with a parity bit, then half-waves of two cells), fed in real time
// once the phone has stopped playing.
package reader;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReaderJack implements ReaderDevice.Link {

	/** Robolectric's AudioTrack, with writes of 16-bit samples heard as its byte writes are. */
	@Implements(AudioTrack.class)
	public static class Track extends ShadowAudioTrack {
		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			byte[] bytes = new byte[size * 2];
			for (int i = 0; i < size; i++) {
				bytes[i * 2] = (byte) data[offset + i];
				bytes[i * 2 + 1] = (byte) (data[offset + i] >> 8);
			}
			return native_write_byte(bytes, 0, bytes.length, format, blocking) / 2;
		}
	}

	static final int RATE = 44100, LEVEL = 20000;

	public final ReaderDevice device;
	/** Bytes of the next reply go wrong on the line this many times (a noisy line). */
	public volatile int noise;
	// hearing: the sign of the wave, samples since it last changed, the phone's half-period
	private int sign, run, halfLen, halfCount, state, half;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private int bits, bitCount;
	private long burstAt, burstSamples, lastHeard;
	// speaking: the cell the phone asked for, and what is queued on the line from a sample position
	private int cell = 24, lead = 300;
	private final long started = System.currentTimeMillis();
	private long readPos, queuedEnd;
	private final List<long[]> starts = new ArrayList<long[]>();
	private final List<short[]> waves = new ArrayList<short[]>();
	private int seqOut;

	/** Wires the reader to the phone's audio; the plug itself is the broadcast the phone listens for. */
	public static ReaderJack plugInto(ReaderDevice device) {
		final ReaderJack jack = new ReaderJack(device);
		device.attach(jack);
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
				jack.hear(data);
			}
		});
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				return jack.record(data, offset, size);
			}
		});
		return jack;
	}

	private ReaderJack(ReaderDevice device) {
		this.device = device;
	}

	private synchronized void hear(byte[] data) {
		long now = System.currentTimeMillis();
		if (now - lastHeard > 50) {
			burstAt = now;
			burstSamples = 0;
		}
		lastHeard = now;
		burstSamples += data.length / 2;
		for (int i = 0; i + 1 < data.length; i += 2) {
			int s = (short) ((data[i] & 0xff) | data[i + 1] << 8);
			int now1 = s > 4000 ? 1 : s < -4000 ? -1 : sign;
			run++;
			if (now1 != sign) {
				if (sign != 0)
					halfPeriod(run);
				sign = now1;
				run = 0;
			}
		}
	}

	/** States: 0 the run of 1s, 1 and 2 the halves of the marker 0, 3 the first half of the marker 1, 5 data. */
	private void halfPeriod(int len) {
		boolean lng = halfCount >= 20 && len * 2 > halfLen * 3;
		if (state == 0) {
			if (lng) {
				state = 1;
			} else if (Math.abs(len - halfLen) <= 1) {
				halfCount++;
			} else {
				halfLen = len;
				halfCount = 1;
			}
		} else if (state == 1) {
			state = lng ? 2 : 0;
		} else if (state == 2) {
			state = lng ? 0 : 3;
		} else if (state == 3) {
			state = lng ? 0 : 5;
			half = -1;
			bytes.reset();
			bits = bitCount = 0;
		} else if (half < 0) {
			half = lng ? 1 : 0;
		} else if (half != (lng ? 1 : 0)) {
			state = halfCount = 0;
		} else {
			bits |= (lng ? 0 : 1) << bitCount;
			half = -1;
			if (++bitCount == 8) {
				bytes.write(bits);
				bits = bitCount = 0;
				byte[] b = bytes.toByteArray();
				if (b.length > 2 && b.length == ((b[0] & 0xff) << 8 | b[1] & 0xff) + 3) {
					frame(b);
					state = halfCount = 0;
				}
			}
		}
	}

	/** A whole frame from the phone: LEN | 'P' type PHZ [qdm wm] payload | SEQ | XOR. */
	private void frame(byte[] b) {
		byte xor = 0;
		for (byte x : b)
			xor ^= x;
		if (xor != 0 || b[2] != 'P') {
			ReaderDevice.say("bad frame dropped");
			return;
		}
		char type = (char) b[3];
		cell = b[4] & 0x1f;
		int from = 5;
		if (type == 'F' || type == 'T') {
			lead = (b[5] & 0xff) * 50;
			from = 7;
		}
		byte[] payload = new byte[b.length - from - 5];
		System.arraycopy(b, from, payload, 0, payload.length);
		int seq = 0;
		for (int i = b.length - 5; i < b.length - 1; i++)
			seq = seq << 8 | (b[i] & 0xff);
		if (type == 'T') {
			// a test frame: the reader plays its bytes back
			final byte[] echo = payload;
			final int n = seq;
			new Thread() {
				public void run() {
					speak('T', echo, n);
				}
			}.start();
		} else
			device.receive(payload, seq);
	}

	public void send(byte[] payload, int seq) {
		speak('D', payload, seq);
	}

	/** Answers once the phone has played its frame out and listens again. */
	private void speak(char type, byte[] payload, int seq) {
		try {
			Thread.sleep(50);
			long due;
			synchronized (this) {
				due = burstAt + burstSamples * 1000 / RATE + 400;
			}
			Thread.sleep(Math.max(0, due - System.currentTimeMillis()));
		} catch (InterruptedException e) {
			return;
		}
		byte[] f = new byte[payload.length + 11];
		int len = payload.length + 9;
		f[0] = (byte) (len >> 8);
		f[1] = (byte) len;
		f[2] = 0x44;
		f[3] = (byte) type;
		System.arraycopy(payload, 0, f, 4, payload.length);
		f[4 + payload.length] = (byte) seqOut;
		f[5 + payload.length] = (byte) (seqOut++ >> 8);
		for (int i = 0; i < 4; i++)
			f[6 + payload.length + i] = (byte) (seq >> (24 - 8 * i));
		for (int i = 0; i < f.length - 1; i++)
			f[f.length - 1] ^= f[i];
		if (noise > 0) {
			noise--;
			f[f.length - 1] ^= 0x5a;
		}
		short[] wave = fsk(f);
		synchronized (this) {
			long at = Math.max(readPos, queuedEnd);
			starts.add(new long[] { at });
			waves.add(wave);
			queuedEnd = at + wave.length;
		}
	}

	/** The device's F2F wave of a frame. */
	private short[] fsk(byte[] f) {
		Wave w = new Wave();
		for (int i = 0; i < lead; i++)
			w.cell(1);
		for (int i = 0; i < 8; i++)
			w.cell(0);
		w.cell(1);
		w.cell(0);
		for (byte b : f) {
			int ones = 0;
			for (int i = 0; i < 8; i++) {
				w.cell(b >> i & 1);
				ones += b >> i & 1;
			}
			w.cell(ones & 1);
		}
		for (int i = 0; i < 20; i++)
			w.half(cell * 2);
		return w.toArray();
	}

	private class Wave {
		private short[] s = new short[8192];
		private int n, level = LEVEL;

		void cell(int bit) {
			if (bit == 1) {
				half(cell / 2);
				half(cell - cell / 2);
			} else {
				half(cell);
			}
		}

		void half(int len) {
			if (n + len > s.length)
				s = java.util.Arrays.copyOf(s, s.length * 2);
			for (int i = 0; i < len; i++)
				s[n++] = (short) (level * Math.sin(Math.PI * (i + 0.5) / len));
			level = -level;
		}

		short[] toArray() {
			return java.util.Arrays.copyOf(s, n);
		}
	}

	/** The microphone: what is on the line, at the pace it is recorded. */
	private int record(short[] data, int offset, int size) {
		int n = Math.min(size, RATE / 20);
		long due = started + (readPos + n) * 1000 / RATE;
		try {
			Thread.sleep(Math.max(0, due - System.currentTimeMillis()));
		} catch (InterruptedException e) {
			return 0;
		}
		synchronized (this) {
			for (int i = 0; i < n; i++) {
				long at = readPos + i;
				data[offset + i] = 0;
				for (int k = 0; k < waves.size(); k++)
					if (at >= starts.get(k)[0] && at < starts.get(k)[0] + waves.get(k).length)
						data[offset + i] = waves.get(k)[(int) (at - starts.get(k)[0])];
			}
			readPos += n;
			while (!waves.isEmpty() && starts.get(0)[0] + waves.get(0).length <= readPos) {
				starts.remove(0);
				waves.remove(0);
			}
		}
		return n;
	}
}
