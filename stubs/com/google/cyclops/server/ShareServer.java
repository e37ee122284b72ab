// Stand-in for the Cyclops share server (the ShareService at cyclopssharing-pa.googleapis.com and
// the storage behind its upload and download URLs), for runs and tests on this machine only: the
// ShareService over plaintext gRPC on 127.0.0.1, shares kept in memory, and an HTTP endpoint on
// 127.0.0.1 that takes the uploads (PATCH uploadUrl, Bearer token of the share's owner), serves the
// downloads (GET downloadUrl) and the thumbnails (GET fifeUrl with size options after '=').
//
// What it fills, read from ShareProto and the app's callers:
// - Share: shareKey (a new random key), shareUrlFull (<http>/share?panoid=KEY, which
//   DownloadIntentUri accepts as an old-style link), shareUrlShortened (<http>/s/KEY, redirects to
//   the full URL), one fileMetadata per CreateShareRequest.item, in order.
// - FileMetadata: fileName (the item's), shareKey (the file's own, KEY-N), uploadUrl
//   (<http>/upload/KEY/N, for UploadTask), downloadUrl (<http>/download/KEY/N, for
//   MediaDownloaderImpl), fifeUrl (<http>/fife/KEY/N, for ThumbnailDownloadTask, which adds
//   "=w1024-h360-n-sg"), fileSize (0 until the upload, then its length;
//   ProgressReportingFileOutputStream reads it), ownerName (from addUser, else left out).
//   width and height are private in ShareProto, ownerAvatarUrl has no source here: left out.
// - Ignored: the request's sharedPhotosFolderName and item shareKey.
// Calls: createShare needs a Bearer token (else UNAUTHENTICATED); getShare is open to anyone with
// the key; deleteShare only for the owner's token (else PERMISSION_DENIED), with a share's key (the
// whole share) or a file's (that file; the share goes with its last); an unknown key gives
// NOT_FOUND. deleteShare answers with the deleted share.
//
// From the command line: java -cp <class path> com.google.cyclops.server.ShareServer [port]
// prints 127.0.0.1:PORT, the value for the app's setting (SharingServiceFactoryImpl.SHARE_SERVER).
package com.google.cyclops.server;

import com.google.cyclops.v1.nano.ShareProto;
import com.google.cyclops.v1.nano.ShareServiceGrpc;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ShareServer {
  private static final String HOST = "127.0.0.1";
  private static final String KEY_CHARACTERS =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
  private static final Metadata.Key<String> AUTHORIZATION =
      Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER);
  /** The Bearer token of the call being served, or null. */
  private static final Context.Key<String> TOKEN = Context.key("token");

  /** A share with its owner's token and the uploaded bytes of each file (null until uploaded). */
  private static final class StoredShare {
    final String ownerToken;
    final ShareProto.Share share;
    final byte[][] files;

    StoredShare(String ownerToken, ShareProto.Share share) {
      this.ownerToken = ownerToken;
      this.share = share;
      this.files = new byte[share.fileMetadata.length][];
    }
  }

  private final int requestedPort;
  private final Map<String, StoredShare> shares = new HashMap<>();
  private final Map<String, String> userNames = new HashMap<>();
  private final SecureRandom random = new SecureRandom();
  private Server grpcServer;
  private HttpServer httpServer;
  private ExecutorService httpExecutor;
  private String httpBase;

  /** A server on any free port. */
  public ShareServer() {
    this(0);
  }

  public ShareServer(int port) {
    this.requestedPort = port;
  }

  /** Names the owner of the shares created with this token, as FileMetadata.ownerName. */
  public synchronized void addUser(String token, String ownerName) {
    userNames.put(token, ownerName);
  }

  public synchronized void start() throws IOException {
    httpExecutor = Executors.newCachedThreadPool();
    httpServer = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
    httpServer.createContext("/", this::handleHttp);
    httpServer.setExecutor(httpExecutor);
    httpServer.start();
    httpBase = "http://" + HOST + ":" + httpServer.getAddress().getPort();

    ServerServiceDefinition service =
        ServerServiceDefinition.builder(ShareServiceGrpc.SERVICE_NAME)
            .addMethod(ShareServiceGrpc.METHOD_CREATE_SHARE,
                ServerCalls.asyncUnaryCall(this::createShare))
            .addMethod(ShareServiceGrpc.METHOD_GET_SHARE,
                ServerCalls.asyncUnaryCall(this::getShare))
            .addMethod(ShareServiceGrpc.METHOD_DELETE_SHARE,
                ServerCalls.asyncUnaryCall(this::deleteShare))
            .build();
    grpcServer =
        NettyServerBuilder.forAddress(new InetSocketAddress(HOST, requestedPort))
            .addService(ServerInterceptors.intercept(service, new TokenInterceptor()))
            .build()
            .start();
  }

  public synchronized void stop() {
    if (grpcServer != null) {
      grpcServer.shutdownNow();
      try {
        grpcServer.awaitTermination(5, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      grpcServer = null;
    }
    if (httpServer != null) {
      httpServer.stop(0);
      httpExecutor.shutdownNow();
      httpServer = null;
    }
  }

  /** The gRPC port, for the app's setting. */
  public int getPort() {
    return grpcServer.getPort();
  }

  /** The setting's value that points the app at this server. */
  public String getAddress() {
    return HOST + ":" + getPort();
  }

  public static void main(String[] args) throws Exception {
    final ShareServer server = new ShareServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    server.start();
    Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    System.out.println(server.getAddress());
    System.out.flush();
    server.grpcServer.awaitTermination();
  }

  /** Puts the call's Bearer token, if any, into its Context under TOKEN. */
  private static final class TokenInterceptor implements ServerInterceptor {
    @Override
    public <ReqT, RespT> ServerCall.Listener<ReqT> interceptCall(
        ServerCall<ReqT, RespT> call, Metadata headers, ServerCallHandler<ReqT, RespT> next) {
      String token = bearerToken(headers.get(AUTHORIZATION));
      return Contexts.interceptCall(Context.current().withValue(TOKEN, token), call, headers, next);
    }
  }

  private static String bearerToken(String authorization) {
    if (authorization == null || !authorization.startsWith("Bearer ")) {
      return null;
    }
    String token = authorization.substring("Bearer ".length()).trim();
    return token.isEmpty() ? null : token;
  }

  private void createShare(
      ShareProto.CreateShareRequest request, StreamObserver<ShareProto.Share> responseObserver) {
    String token = TOKEN.get();
    if (token == null) {
      responseObserver.onError(
          Status.UNAUTHENTICATED.withDescription("Sign in to share").asRuntimeException());
      return;
    }
    ShareProto.Share response;
    synchronized (this) {
      String key;
      do {
        key = newKey();
      } while (shares.containsKey(key));
      ShareProto.Share share = new ShareProto.Share();
      share.shareKey = key;
      share.shareUrlFull = httpBase + "/share?panoid=" + key;
      share.shareUrlShortened = httpBase + "/s/" + key;
      List<ShareProto.Share.FileMetadata> files = new ArrayList<>();
      for (ShareProto.CreateShareRequest.Item item : request.item) {
        if (item == null) {
          continue;
        }
        ShareProto.Share.FileMetadata file = new ShareProto.Share.FileMetadata();
        String path = "/" + key + "/" + files.size();
        file.fileName = item.fileName;
        file.shareKey = key + "-" + files.size();
        file.uploadUrl = httpBase + "/upload" + path;
        file.downloadUrl = httpBase + "/download" + path;
        file.fifeUrl = httpBase + "/fife" + path;
        file.fileSize = 0L;
        file.ownerName = userNames.get(token);
        files.add(file);
      }
      share.fileMetadata = files.toArray(new ShareProto.Share.FileMetadata[0]);
      shares.put(key, new StoredShare(token, share));
      response = share.clone();
    }
    responseObserver.onNext(response);
    responseObserver.onCompleted();
  }

  private void getShare(
      ShareProto.GetShareRequest request, StreamObserver<ShareProto.Share> responseObserver) {
    ShareProto.Share response;
    synchronized (this) {
      StoredShare stored = request.shareKey == null ? null : shares.get(request.shareKey);
      response = stored == null ? null : stored.share.clone();
    }
    if (response == null) {
      responseObserver.onError(notFound(request.shareKey));
      return;
    }
    responseObserver.onNext(response);
    responseObserver.onCompleted();
  }

  private void deleteShare(
      ShareProto.DeleteShareRequest request, StreamObserver<ShareProto.Share> responseObserver) {
    String token = TOKEN.get();
    ShareProto.Share response;
    synchronized (this) {
      String[] keyAndFile = request.shareKey == null ? null : request.shareKey.split("-", 2);
      StoredShare stored = keyAndFile == null ? null : shares.get(keyAndFile[0]);
      int file =
          keyAndFile != null && keyAndFile.length == 2 ? fileIndex(stored, keyAndFile[1]) : -1;
      if (stored == null || (keyAndFile.length == 2 && file < 0)) {
        responseObserver.onError(notFound(request.shareKey));
        return;
      }
      if (!stored.ownerToken.equals(token)) {
        responseObserver.onError(Status.PERMISSION_DENIED
            .withDescription("Only the owner can delete share " + request.shareKey)
            .asRuntimeException());
        return;
      }
      response = stored.share.clone();
      if (file >= 0) {
        // A file's key removes that file; the share goes with its last file.
        stored.share.fileMetadata[file] = null;
        stored.files[file] = null;
      }
      if (file < 0 || Collections.frequency(Arrays.asList(stored.share.fileMetadata), null)
          == stored.share.fileMetadata.length) {
        shares.remove(keyAndFile[0]);
      }
    }
    responseObserver.onNext(response);
    responseObserver.onCompleted();
  }

  private static RuntimeException notFound(String shareKey) {
    return Status.NOT_FOUND.withDescription("No share " + shareKey).asRuntimeException();
  }

  private String newKey() {
    StringBuilder key = new StringBuilder();
    for (int i = 0; i < 16; i++) {
      key.append(KEY_CHARACTERS.charAt(random.nextInt(KEY_CHARACTERS.length())));
    }
    return key.toString();
  }

  /**
   * PATCH /upload/KEY/N, GET /download/KEY/N, GET /fife/KEY/N[=options], GET /share?panoid=KEY
   * and GET /s/KEY.
   */
  private void handleHttp(HttpExchange exchange) throws IOException {
    try {
      String method = exchange.getRequestMethod();
      String[] parts = exchange.getRequestURI().getPath().split("/");
      String query = exchange.getRequestURI().getQuery();
      if (parts.length == 4 && parts[1].equals("upload") && method.equals("PATCH")) {
        upload(exchange, parts[2], parts[3]);
      } else if (parts.length == 4 && parts[1].equals("download") && method.equals("GET")) {
        sendFile(exchange, parts[2], parts[3]);
      } else if (parts.length == 4 && parts[1].equals("fife") && method.equals("GET")) {
        // The thumbnail is the uploaded image itself; the size options are not applied.
        sendFile(exchange, parts[2], parts[3].split("=", 2)[0]);
      } else if (parts.length == 2 && parts[1].equals("share") && method.equals("GET")
          && query != null && query.startsWith("panoid=")) {
        sharePage(exchange, query.substring("panoid=".length()));
      } else if (parts.length == 3 && parts[1].equals("s") && method.equals("GET")) {
        shortLink(exchange, parts[2]);
      } else {
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
      }
    } finally {
      exchange.close();
    }
  }

  private void upload(HttpExchange exchange, String key, String index) throws IOException {
    byte[] body = readAll(exchange.getRequestBody());
    String token = bearerToken(exchange.getRequestHeaders().getFirst("Authorization"));
    int status;
    synchronized (this) {
      StoredShare stored = shares.get(key);
      int file = fileIndex(stored, index);
      if (file < 0) {
        status = 404;
      } else if (token == null) {
        status = 401;
      } else if (!stored.ownerToken.equals(token)) {
        status = 403;
      } else {
        stored.files[file] = body;
        stored.share.fileMetadata[file].fileSize = (long) body.length;
        status = 200;
      }
    }
    send(exchange, status, "text/plain", new byte[0]);
  }

  private void sendFile(HttpExchange exchange, String key, String index) throws IOException {
    byte[] data;
    synchronized (this) {
      StoredShare stored = shares.get(key);
      int file = fileIndex(stored, index);
      data = file < 0 ? null : stored.files[file];
    }
    if (data == null) {
      send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    } else {
      send(exchange, 200, "image/jpeg", data);
    }
  }

  /** The page behind a share's full URL: a link that opens the share in the app. */
  private void sharePage(HttpExchange exchange, String key) throws IOException {
    boolean known;
    synchronized (this) {
      known = shares.containsKey(key);
    }
    if (!known) {
      send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
      return;
    }
    String page = "<html><body><a href=\"cardboardcamera://share/2/" + key
        + "\">Open in the app</a></body></html>";
    send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
  }

  private void shortLink(HttpExchange exchange, String key) throws IOException {
    boolean known;
    synchronized (this) {
      known = shares.containsKey(key);
    }
    if (!known) {
      send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
      return;
    }
    exchange.getResponseHeaders().set("Location", httpBase + "/share?panoid=" + key);
    send(exchange, 302, "text/plain", new byte[0]);
  }

  /** The file's index in the share, or -1 when the share or the file is not there. */
  private static int fileIndex(StoredShare stored, String index) {
    if (stored == null) {
      return -1;
    }
    try {
      int file = Integer.parseInt(index);
      return file >= 0 && file < stored.files.length && stored.share.fileMetadata[file] != null
          ? file : -1;
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int count;
    while ((count = in.read(buffer)) != -1) {
      out.write(buffer, 0, count);
    }
    return out.toByteArray();
  }

  private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.close();
    }
  }
}
