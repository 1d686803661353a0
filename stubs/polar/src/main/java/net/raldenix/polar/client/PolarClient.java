/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.messages.collection.PolarMessage;
import net.raldenix.polar.common.messages.networking.MessageInputStream;
import net.raldenix.polar.common.messages.networking.MessageOutputStream;

/**
 * One Polar connection over TCP: each message is one line, {"message": class name, "data": {...}}.
 * A reading thread decodes the lines; the listeners run in order on a dispatch thread of their
 * own, so a caller on any other thread may block on a reply while the next lines are still read
 * and handled. Reading begins with start, so that listeners added before it miss nothing.
 */
public class PolarClient implements Closeable {

    private final Socket socket;
    private final Writer writer;
    private final List<Registration<?>> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService dispatcher = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "polar-dispatch");
        thread.setDaemon(true);
        return thread;
    });

    public PolarClient(Socket socket) throws IOException {
        this.socket = socket;
        this.writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    }

    public static PolarClient connect(String host, int port) throws IOException {
        return new PolarClient(new Socket(host, port));
    }

    public PolarClient start() {
        Thread reader = new Thread(this::read, "polar-reader");
        reader.setDaemon(true);
        reader.start();
        return this;
    }

    public void sendMessage(PolarMessage message) {
        MessageOutputStream out = new MessageOutputStream();
        message.send(out);
        JsonObject line = new JsonObject();
        line.addProperty("message", message.getClass().getName());
        line.add("data", out.getJson());
        synchronized (writer) {
            try {
                writer.write(line + "\n");
                writer.flush();
            } catch (IOException e) {
                System.err.println("Polar: could not send " + message.getClass().getSimpleName() + ": " + e.getMessage());
            }
        }
    }

    /**
     * The listener gets every incoming message that is an instance of the type.
     */
    public <T> void addIncomingListener(Class<T> type, IncomingListener<T> listener) {
        listeners.add(new Registration<>(type, listener));
    }

    @Override
    public void close() throws IOException {
        socket.close();
        dispatcher.shutdown();
    }

    private void read() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    JsonObject json = JsonParser.parseString(line).getAsJsonObject();
                    PolarMessage message = (PolarMessage) Class.forName(json.get("message").getAsString()).getDeclaredConstructor().newInstance();
                    message.receive(new MessageInputStream(json.getAsJsonObject("data")));
                    dispatcher.execute(() -> dispatch(message));
                } catch (Exception e) {
                    System.err.println("Polar: dropped an unreadable message: " + e);
                }
            }
        } catch (IOException ignored) {
            // the connection was closed
        }
    }

    private void dispatch(PolarMessage message) {
        for (Registration<?> registration : listeners) {
            if (registration.listener.isExpired()) {
                listeners.remove(registration);
            } else if (registration.type.isInstance(message)) {
                try {
                    if (registration.receive(message) == IncomingListener.IncomingListenerResult.REMOVE) {
                        listeners.remove(registration);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private record Registration<T>(Class<T> type, IncomingListener<T> listener) {
        IncomingListener.IncomingListenerResult receive(Object message) {
            return listener.receive(type.cast(message));
        }
    }
}
