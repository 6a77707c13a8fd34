package lanvarex.ptrac.wsocket;

import java.io.IOException;

import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

import lanvarex.lib.log.Log;
import lanvarex.lib.misc.IOutputListener;

/**
 * A client web socket receiving text output: every print or println of its listeners is sent as
 * one text message.
 */
public class TextOutputWSocket {
	TextOutputWSocket(WebSocketSession session) {
		_session = session;
	}

	/**
	 * Stderr and stdout share one listener, so both streams reach the client as the same kind of
	 * message.
	 */
	public IOutputListener getStderr() {
		return _listener;
	}

	public IOutputListener getStdout() {
		return _listener;
	}

	/** Sends one text message; sends from several threads are serialized. */
	synchronized void send(String text) {
		try {
			_session.sendMessage(new TextMessage(text));
		} catch (IOException | IllegalStateException ex) {
			// Failures are only logged; whoever writes the output never sees them.
			Log.warning("Web socket send failed: " + _session.getId(), ex);
		}
	}

	private final IOutputListener _listener = new IOutputListener() {
		@Override
		public void print(String text) {
			send(text);
		}

		@Override
		public void println(String text) {
			// The newline is part of the one message.
			send(text + "\n");
		}
	};
	private final WebSocketSession _session;
}
