package lanvarex.ptrac.wsocket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * Keeps the open text output web sockets. A client gets the socket address from
 * /misc/ws?service=textoutput, opens it and receives its socket id as the first text message.
 */
@Component
@EnableWebSocket
public class SocketMgr extends TextWebSocketHandler implements WebSocketConfigurer {
	public static final String TEXT_OUTPUT = "textoutput";

	@Override
	public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
		// Removed on close so a lookup never returns a socket whose session is closed.
		_sockets.remove(session.getId());
	}

	@Override
	public void afterConnectionEstablished(WebSocketSession session) {
		TextOutputWSocket socket = new TextOutputWSocket(session);
		_sockets.put(session.getId(), socket);
		// The session id goes out first, so the client can pass it back as its socket id.
		socket.send(session.getId());
	}

	/** Returns the open socket with the given id, or null if there is none. */
	public TextOutputWSocket lookupTextOutputSocket(String socketId) {
		return socketId != null ? _sockets.get(socketId) : null;
	}

	@Override
	public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
		// The socket is served at "/textoutput".
		registry.addHandler(this, "/" + TEXT_OUTPUT);
	}

	/**
	 * A concurrent map, since connections open and close on other threads than the lookups.
	 */
	private final Map<String, TextOutputWSocket> _sockets = new ConcurrentHashMap<>();
}
