/*
 * Stand-in for the app's API server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the paths the Retrofit services (KwaiApiService, KwaiHttpsService, KwaiUploadService)
 * post to, from the state it keeps (accounts, users, works, likes, comments, follows), so that
 * what one call posts the next call reads. Runs and tests point the app at it through the app's
 * own host setting (TestConfig's test idc, see hostSetting()). A path it does not serve answers
 * HTTP 404, as a server would; the JSON names are those the app's models and deserializers read.
 */
package apiserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
  private final HttpServer server;
  private final Gson gson = new Gson();
  private final AtomicLong ids = new AtomicLong(1000);
  /** account (mobile or email) -> {password, user id} */
  private final Map<String, String[]> accounts = new HashMap<>();
  private final Map<String, String> tokens = new HashMap<>();
  private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
  private final Map<String, Map<String, Object>> photos = new LinkedHashMap<>();
  private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
  private final Set<String> likes = new HashSet<>();
  private final Set<String> follows = new HashSet<>();
  /** "Fewer works like this": "<viewer id>><work id>", the works each viewer's recommending feeds leave out */
  private final Set<String> negatives = new HashSet<>();
  /** user id -> privacy option (privacy_user, comment_deny, ...) -> on */
  private final Map<String, Map<String, Boolean>> settings = new HashMap<>();
  /** user id -> ids of the users who asked that user for a new work, first asker first */
  private final Map<String, List<String>> updateRequests = new HashMap<>();
  /** user id -> when the first of those asked: the id of the aggregated notice */
  private final Map<String, Long> updateRequestTimes = new HashMap<>();
  /** dialogs block (round 18): the resource archives the staff published (emoji, filter ...: their address and version), listed in the app's config */
  private final Map<String, Map<String, Object>> resources = new HashMap<>();
  /** login block: the last code texted to each number, and the addresses a reset mail went to */
  private final Map<String, String> codes = new HashMap<>();
  /** login block: the country code each bound number was sent with (mobile -> +1 ...) */
  private final Map<String, String> countryCodes = new HashMap<>();
  private final List<String> mails = new ArrayList<>();
  /** network block (round 16): switches the server's staff set (admin/config: push prompt, encoder test, contacts upload,
   * campaign reward), the host records the HTTP DNS service answers from (admin/host), each
   * user's uploaded contacts, and each user's campaign claims (task -> the days claimed, as epoch days) */
  private final Map<String, String> switches = new HashMap<>();
  private final Map<String, String> knownHosts = new HashMap<>();
  private final Map<String, String> contacts = new HashMap<>();
  private final Map<String, Map<String, List<Long>>> campaignClaims = new HashMap<>();
  /** start block: push reports, "receive:<message id>:<status>" or "click:<message id>:" */
  private final List<String> pushStats = new ArrayList<>();
  /** start block: push tokens bound, "<provider>:<token>:<startup source>" in order; pushes waiting to be pulled; reported deep links; uploaded log batches */
  private final List<String> pushBindings = new ArrayList<>();
  private final List<Map<String, Object>> pushQueue = new ArrayList<>();
  private final List<byte[]> logBatches = new ArrayList<>();
  private final List<String> promotions = new ArrayList<>();
  /** login block: users who turned device verification on, and each user's trusted devices by id */
  private final Set<String> verifyOn = new HashSet<>();
  private final Map<String, Map<String, Map<String, Object>>> trusted = new HashMap<>();
  /** share block (round 16): the parts received of each segmented upload (file key -> part index -> the part's address) */
  private final Map<String, Map<Integer, String>> uploadParts = new HashMap<>();
  /** profile block: the gender each device reported (did -> M, F) */
  private final Map<String, String> deviceGenders = new HashMap<>();
  /** profile block: each user's Koin credits, {time, thousandths of a Koin}, oldest first */
  private final Map<String, List<long[]>> koins = new HashMap<>();
  /** login block: the echo values that ad and dialog actions reported back (ActionRouter's REPORT) */
  private final List<String> echoes = new ArrayList<>();
  /** music block (round 16): the music library's channels by id (id, name), and the catalogue songs each lists, by id */
  private final Map<String, Map<String, Object>> musicChannels = new LinkedHashMap<>();
  private final Map<String, List<String>> channelMusics = new HashMap<>();
  /** login block: banned user ids, each with the page where its owner may appeal */
  private final Map<String, String> banned = new HashMap<>();
  /** outb block (round 17): the user id of each platform account (platform:open id), and the code each held platform sign-in awaits */
  private final Map<String, String> platformUsers = new HashMap<>();
  private final Map<String, String> platformCodes = new HashMap<>();

  /** outb block: the platform account's sign-ins wait for the code from now on, as when the server doubts them. */
  public synchronized void holdPlatformLogin(String platform, String openId, String code) {
    platformCodes.put(platform + ":" + openId, code);
  }

  /** outb block: the picture of the code to type, drawn white on black, PNG in Base64. */
  private static String codePicture(String code) {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D pen = picture.createGraphics();
    pen.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 28));
    pen.drawString(code, 10, 30);
    try {
      javax.imageio.ImageIO.write(picture, "png", png);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return java.util.Base64.getEncoder().encodeToString(png.toByteArray());
  }

  /** outb block (round 16): web login codes the web page showed, each with the user who let it in ("" while waiting) */
  private final Map<String, String> qrLogins = new HashMap<>();

  /** outb block: a web page asks for a login code (as the web site would); the code's QR content. */
  public synchronized String qrLoginCode(String qrDomain) {
    String token = Long.toString(ids.incrementAndGet(), 36);
    qrLogins.put(token, "");
    return "http://" + qrDomain + "/qrlogin/" + token;
  }

  /** outb block: the user the web page of this code is logged in as, or "" while it waits. */
  public synchronized String qrLoggedIn(String content) {
    return qrLogins.get(content.substring(content.lastIndexOf('/') + 1));
  }

  /** login block: users whose next upload fails, as on a dropped connection */
  private final Set<String> dropNextUpload = new HashSet<>();
  /** detail block: the music catalogue and the places (POIs) by id, and the magic faces works were made with */
  private final Map<String, Map<String, Object>> musics = new LinkedHashMap<>();
  private final Map<String, Map<String, Object>> pois = new LinkedHashMap<>();
  /** detail block: each tag's introduction, as its editor last set it */
  private final Map<String, String> tagDescriptions = new HashMap<>();
  /** profile block: who blocked whom, "<owner id>><blocked id>", first block first */
  private final Set<String> blocks = new java.util.LinkedHashSet<>();

  /** home block: the ad inventory its sales staff booked (here the tests), first booked first */
  private final List<Map<String, Object>> ads = new ArrayList<>();

  /** network block: route name -> the hosts the startup config lists for it */
  private final Map<String, List<String>> routes = new LinkedHashMap<>();
  /** network block: files put up for download, by path */
  private final Map<String, byte[]> files = new HashMap<>();
  /** editor block: the magic-face groups the camera's panel lists, by name, first added first */
  private final Map<String, Map<String, Object>> magicFaceGroups = new LinkedHashMap<>();

  public ApiServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** The value for the app's host setting (TestConfig.setTestIdc): this server's host and port. */
  public String hostSetting() {
    return "127.0.0.1:" + server.getAddress().getPort();
  }

  /** login block: the devices a user trusts, by id */
  private Map<String, Map<String, Object>> devices(String user) {
    return trusted.computeIfAbsent(user, k -> new LinkedHashMap<>());
  }

  private void trust(String user, String did, Map<String, String> p) {
    Map<String, Object> device = new HashMap<>();
    device.put("id", did);
    device.put("deviceName", did);
    device.put("deviceModel", p.getOrDefault("mod", did)); // network block: the model and system the request names
    device.put("osVersion", p.getOrDefault("sys", ""));
    devices(user).put(did, device);
  }

  /** login block: the code last texted to the number (what its phone would show), or null. */
  public synchronized String codeSentTo(String mobile) {
    return codes.get(mobile);
  }

  /** login block: bans the account (as the server's staff would); its sign-in then answers 63 with the appeal page. */
  public synchronized void ban(String userId, String appealUrl) {
    banned.put(userId, appealUrl);
  }

  /** login block: the user's next upload fails (the connection drops), the one after goes through. */
  public synchronized void dropNextUpload(String userId) {
    dropNextUpload.add(userId);
  }

  /** login block: the echo values that actions reported, first first. */
  public synchronized List<String> reportedEchoes() {
    return new ArrayList<>(echoes);
  }

  /** login block: whether a password-reset mail went to the address. */
  public synchronized boolean mailedTo(String email) {
    return mails.contains(email);
  }

  public void stop() {
    server.stop(0);
  }

  /** Forgets every account, work, relation and report it holds, as a server just started would. */
  public synchronized void reset() {
    for (java.lang.reflect.Field field : ApiServer.class.getDeclaredFields()) {
      try {
        Object state = field.get(this);
        if (state instanceof Map) ((Map<?, ?>) state).clear();
        if (state instanceof java.util.Collection) ((java.util.Collection<?>) state).clear();
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath().replaceFirst("^/+(rest/)?", "");
    if (files.containsKey(path)) { // network block: a file put up for download, sent as it is
      exchange.sendResponseHeaders(200, files.get(path).length);
      try (OutputStream os = exchange.getResponseBody()) {
        os.write(files.get(path));
      }
      return;
    }
    Map<String, String> p = new HashMap<>();
    parseForm(exchange.getRequestURI().getRawQuery(), p);
    if (path.equals("d")) { // network block: the HTTP DNS service's resolve request, "ip;ip" for the host asked
      byte[] ips = knownHosts.getOrDefault(p.get("dn"), "").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, ips.length == 0 ? -1 : ips.length);
      exchange.getResponseBody().write(ips);
      exchange.close();
      return;
    }
    byte[] body = readAll(exchange.getRequestBody());
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    if (type != null && type.startsWith("multipart/")) {
      parseMultipart(body, type, p);
      for (String part : new String[] {"file", "cover", "partFile"}) { // detail block (round 16): an upload's clip, cover or clip part is kept for download
        byte[] bytes = path.startsWith("o/upload/") ? filePart(body, type, part) : null;
        if (bytes != null) {
          p.put(part + "Url", putFile("upload/" + ids.incrementAndGet() + "-" + part, bytes));
        }
      }
      if (path.equals("o/user/modify") && users.containsKey(tokens.get(p.get("token")))) {
        // profile block (helper profile): a new avatar (the "file" part) is kept for download and becomes the user's head
        byte[] picture = filePart(body, type, "file");
        if (picture != null) {
          String url = putFile("avatar/" + tokens.get(p.get("token")) + "-" + System.nanoTime() + ".jpg", picture);
          users.get(tokens.get(p.get("token"))).put("headurl", url);
          users.get(tokens.get(p.get("token"))).put("headurls", List.of(Map.of("cdn", hostSetting(), "url", url)));
        }
      }
    } else if (path.equals("log/collect")) { // start block: the log batches (protobuf) the app uploads, as they arrive
      logBatches.add(body);
    } else {
      parseForm(new String(body, StandardCharsets.UTF_8), p);
    }
    if (path.startsWith("music/file/")) { // detail block: a catalogue song's file (a few bytes stand for the sound)
      Map<String, Object> music = musics.get(path.substring("music/file/".length()));
      byte[] song = music == null ? new byte[0] : ("song " + music.get("id")).getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(music == null ? 404 : 200, music == null ? -1 : song.length);
      exchange.getResponseBody().write(song);
      exchange.close();
      return;
    }
    Map<String, Object> answer;
    try {
      answer = answer(path, p, tokens.get(p.get("token")));
    } catch (IllegalArgumentException e) {
      answer = new HashMap<>();
      answer.put("result", 0);
      answer.put("error_msg", e.getMessage());
    }
    if (answer == null) { // a path it does not serve: an error, as a server would answer it
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    if (!answer.containsKey("result")) {
      answer.put("result", 1);
    }
    byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(200, out.length);
    try (OutputStream os = exchange.getResponseBody()) {
      os.write(out);
    }
  }

  private Map<String, Object> answer(String path, Map<String, String> p, String me) {
    Map<String, Object> a = new HashMap<>();
    // login block (helper login): account checks, texted codes (a sent code must come back with
    // the number it went to), password reset by code or by mail
    String code = p.containsKey("mobileCode") ? p.get("mobileCode") : p.get("verifyCode");
    if (code != null && !code.isEmpty() && !code.equals(codes.get(p.get("mobile")))) {
      throw new IllegalArgumentException("wrong code");
    }
    if (path.startsWith("o/user/login/")) {
      String[] entry = accounts.get(p.containsKey("email") ? p.get("email") : p.get("mobile"));
      if (entry != null && String.valueOf(entry[0]).equals(p.get("password")) && banned.containsKey(entry[1])) {
        a.put("result", 63);
        a.put("error_msg", "This account is banned.");
        a.put("error_url", banned.get(entry[1]));
        return a;
      }
      if (entry != null && String.valueOf(entry[0]).equals(p.get("password")) && verifyOn.contains(entry[1])
          && !devices(entry[1]).containsKey(p.get("did"))) {
        a.put("result", 1190);
        a.put("error_msg", "Verify this device with the code texted to your phone.");
        return a;
      }
    }
    if (path.startsWith("o/upload/") && me != null && dropNextUpload.remove(me)) {
      throw new IllegalArgumentException("upload dropped");
    }
    switch (path) {
      case "o/ad/report":
        echoes.add(p.get("echo"));
        return a;
      case "o/trust/device/open":
      case "o/trust/device/close":
        mine(me);
        boolean hasPhone = false;
        for (Map.Entry<String, String[]> account : accounts.entrySet()) {
          hasPhone |= me.equals(account.getValue()[1]) && !account.getKey().contains("@");
        }
        if (path.endsWith("open") && !hasPhone) {
          a.put("result", 1192);
          a.put("error_msg", "Bind a phone number first.");
          return a;
        }
        if (path.endsWith("open") && verifyOn.add(me)) {
          trust(me, p.get("did"), p);
        } else if (path.endsWith("close")) {
          verifyOn.remove(me);
        }
        return a;
      case "o/trust/device/userStatus":
        mine(me);
        a.put("trustDeviceOn", verifyOn.contains(me));
        return a;
      case "o/trust/device/delete":
      case "o/trust/device/modifyName":
      case "o/trust/device/list":
        mine(me);
        Map<String, Object> device = devices(me).get(p.get("trustDeviceId"));
        if (path.endsWith("delete")) {
          devices(me).remove(p.get("trustDeviceId"));
        } else if (path.endsWith("modifyName") && device != null) {
          device.put("deviceName", p.get("deviceName"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : devices(me).values()) {
          d.put("isCurrentDevice", d.get("id").equals(p.get("did")));
          list.add(d);
        }
        a.put("devices", list);
        a.put("pcursor", "no_more");
        return a;
      case "o/user/verifyTrustDevice":
        String[] owner = accounts.get(p.get("mobile"));
        if (owner == null || code == null) {
          throw new IllegalArgumentException("no such number or no code");
        }
        // sent without the common parameters: the device is the one its deviceMod names (the did)
        trust(owner[1], p.containsKey("did") ? p.get("did") : p.get("deviceMod"), p);
        return login(a, users.get(owner[1]), false);
      case "o/user/check/email":
      case "o/user/check/mobile":
        if (accounts.containsKey(p.containsKey("email") ? p.get("email") : p.get("mobile"))) {
          a.put("result", p.containsKey("email") ? 103 : 503);
          a.put("error_msg", "already registered");
        }
        return a;
      case "o/user/check/userName": // a name no user holds is free; a taken one answers a free one to take instead
        Set<Object> names = new HashSet<>();
        users.values().forEach(u -> names.add(u.get("user_name")));
        String freeName = p.get("userName");
        for (int n = 1; names.contains(freeName); n++) freeName = p.get("userName") + n;
        if (!freeName.equals(p.get("userName"))) {
          a.put("result", 0);
          a.put("error_msg", "This name is taken.");
          a.put("newUserName", freeName);
        }
        return a;
      case "o/user/requestMobileCode":
        codes.put(p.get("mobile"), String.valueOf(100000 + new java.util.Random().nextInt(900000)));
        return a;
      case "o/user/reset/mobile":
        String[] reset = accounts.get(p.get("mobile"));
        if (reset == null || code == null) {
          throw new IllegalArgumentException("no such number or no code");
        }
        reset[0] = p.get("password");
        return login(a, users.get(reset[1]), false);
      case "o/user/sendEmailCode":
        String mail = new String(java.util.Base64.getDecoder().decode(p.get("email")), StandardCharsets.UTF_8);
        if (!accounts.containsKey(mail)) {
          throw new IllegalArgumentException("no such email");
        }
        mails.add(mail);
        return a;
      default:
        break;
    }
    if (path.startsWith("o/user/register/") && !path.equals("o/user/register/suggest")) {
      String account = p.containsKey("email") ? p.get("email") : p.get("mobile");
      if (account == null || accounts.containsKey(account)) {
        throw new IllegalArgumentException("account taken");
      }
      String id = String.valueOf(ids.incrementAndGet());
      accounts.put(account, new String[] {p.get("password"), id});
      countryCodes.put(account, p.getOrDefault("mobileCountryCode", ""));
      Map<String, Object> user = newUser(id, p.get("userName"), p.get("gender"));
      return login(a, user, true);
    }
    if (path.startsWith("o/user/login/")) {
      String account = p.containsKey("email") ? p.get("email") : p.get("mobile");
      String[] entry = accounts.get(account);
      // a number signs in under the country code it was registered with, where the request names one
      if (entry == null || !String.valueOf(entry[0]).equals(p.get("password"))
          || p.containsKey("mobileCountryCode") && !countryCodes.get(account).isEmpty() && !countryCodes.get(account).equals(p.get("mobileCountryCode"))) {
        throw new IllegalArgumentException("wrong account or password");
      }
      return login(a, users.get(entry[1]), false);
    }
    switch (path) {
      case "o/user/profile":
        String id = p.containsKey("user") ? p.get("user") : me;
        Map<String, Object> profile = new HashMap<>();
        profile.put("profile", users.get(id));
        Map<String, Object> count = new HashMap<>();
        List<Map<String, Object>> ownWorks = feed(id, null, me);
        int hidden = (int) ownWorks.stream().filter(w -> Integer.valueOf(1).equals(w.get("hated"))).count(); // only its owner sees these
        count.put("photo", ownWorks.size());
        count.put("photo_private", hidden);
        count.put("photo_public", ownWorks.size() - hidden);
        count.put("fan", countFollows(null, id));
        count.put("follow", countFollows(id, null));
        profile.put("owner_count", count);
        profile.put("isFollowing", follows.contains(me + ">" + id));
        a.put("userProfile", profile);
        return a;
      case "o/user/verify/mobile": // the bound number's holder proves it (the code texted to it, checked above; sent without the token) before changing it
        if (!accounts.containsKey(p.get("mobile")) || code == null || code.isEmpty()) {
          throw new IllegalArgumentException("number not bound or no code");
        }
        return a;
      case "o/user/rebind/mobile":
        // The account signs in with the new number (proved by the code texted to it) from now on; the user stays the same.
        if (!accounts.containsKey(p.get("mobile")) || accounts.containsKey(p.get("newMobile"))
            || !String.valueOf(codes.get(p.get("newMobile"))).equals(p.get("newVerifyCode"))) {
          throw new IllegalArgumentException("number not bound, taken or its code wrong");
        }
        accounts.put(p.get("newMobile"), accounts.remove(p.get("mobile")));
        countryCodes.put(p.get("newMobile"), p.getOrDefault("newMobileCountryCode", ""));
        return a;
      case "o/user/bind/mobile":
      case "o/user/bind/verify":
        // From now on the account signs in with the bound number and the password sent along.
        mine(me);
        if (accounts.containsKey(p.get("mobile"))) {
          throw new IllegalArgumentException("number taken");
        }
        accounts.put(p.get("mobile"), new String[] {p.get("password"), me});
        countryCodes.put(p.get("mobile"), p.getOrDefault("mobileCountryCode", ""));
        return a;
      case "o/user/modify":
      case "o/user/modifyUserText":
        Map<String, Object> user = mine(me);
        for (String key : new String[] {"user_name", "user_sex", "user_text", "cityCode"}) {
          if (p.containsKey(key)) {
            user.put(key, p.get(key));
          }
        }
        a.put("user", user);
        a.putAll(user);
        return a;
      // duet block (round 18): the work a duet was sung with; -1 for a work that is no duet, 0 when either work is gone
      case "o/photo/duet/get/sourcePhotoId":
        Map<String, Object> duetTarget = photos.get(p.get("target_photo_id"));
        Object duetSource = duetTarget == null ? "0" : duetTarget.containsKey("duet") ? ((Map<?, ?>) duetTarget.get("duet")).get("duetSourcePhotoId") : "-1";
        a.put("sourcePhotoId", "-1".equals(duetSource) || photos.containsKey(duetSource) ? Long.parseLong((String) duetSource) : 0);
        return a;
      case "o/feed/hot":
      case "o/slide/hot":
      case "o/feed/nearby":
        List<Map<String, Object>> hotFeed = feed(null, null, me);
        hotFeed.removeIf(work -> negatives.contains(me + ">" + work.get("photo_id")));
        return page(a, hotFeed);
      case "o/tag/feed":
        // A tag's works are those whose caption names it with a leading '#'.
        List<Map<String, Object>> tagged = new ArrayList<>();
        for (Map<String, Object> work : feed(null, null, me)) {
          if (String.valueOf(work.get("caption")).matches("(?s).*#" + Pattern.quote(p.get("tag")) + "\\b.*")) {
            tagged.add(work);
          }
        }
        a.put("photoCount", tagged.size());
        a.put("tagInfo", tagInfo(p.get("tag"), tagged));
        return page(a, tagged);
      case "o/notification/pull":
        // My notices: who follows me (category 12) and who liked my works (2).
        List<Map<String, Object>> notices = new ArrayList<>();
        String mineId = (String) mine(me).get("user_id");
        for (String pair : follows) {
          if (pair.endsWith(">" + mineId)) {
            notices.add(notice(12, users.get(pair.split(">")[0]), null));
          }
        }
        for (String pair : likes) {
          Map<String, Object> liked = photos.get(pair.split(">")[1]);
          if (liked != null && mineId.equals(liked.get("user_id"))) {
            notices.add(notice(2, users.get(pair.split(">")[0]), liked));
          }
        }
        if (updateRequests.containsKey(mineId)) {
          notices.add(updateRequestNotice(mineId));
        }
        a.put("notifications", notices);
        a.put("pcursor", "no_more");
        return a;
      case "o/feed/myfollow":
        return page(a, feed(null, me, me));
      case "o/feed/profile":
        return page(a, feed(p.get("user_id"), null, me));
      case "o/feed/liked":
        List<Map<String, Object>> liked = new ArrayList<>();
        for (Map<String, Object> photo : photos.values()) {
          if (likes.contains(me + ">" + photo.get("photo_id"))) {
            liked.add(photo);
          }
        }
        return page(a, liked);
      case "o/photo/like":
        Map<String, Object> photo = photo(p.get("photo_id"));
        String key = mine(me).get("user_id") + ">" + photo.get("photo_id");
        if ("1".equals(p.get("cancel")) || "true".equals(p.get("cancel"))) {
          likes.remove(key);
        } else {
          likes.add(key);
        }
        photo.put("like_count", countLikes((String) photo.get("photo_id")));
        return a;
      case "o/photo/negative": // "Fewer works like this"
        negatives.add(mine(me).get("user_id") + ">" + photo(p.get("photo")).get("photo_id"));
        return a;
      case "o/photo/set": // its owner makes the work private (setpri: hated 1, as the app reads it) or public again
        Map<String, Object> shown = photo(p.get("photo_id"));
        if (!shown.get("user_id").equals(mine(me).get("user_id"))) {
          throw new IllegalArgumentException("not your work");
        }
        shown.put("hated", "setpri".equals(p.get("op")) ? 1 : 0);
        return a;
      case "o/photo/delete":
        Map<String, Object> own = photo(p.get("photo_id"));
        if (!own.get("user_id").equals(mine(me).get("user_id"))) {
          throw new IllegalArgumentException("not your work");
        }
        photos.remove(own.get("photo_id"));
        return a;
      case "o/photo/comment/add":
        Map<String, Object> commented = photo(p.get("photo_id"));
        Map<String, Object> comment = new HashMap<>(mine(me));
        comment.put("comment_id", String.valueOf(ids.incrementAndGet()));
        comment.put("photo_id", commented.get("photo_id"));
        comment.put("content", p.get("content"));
        comment.put("reply_to", p.get("reply_to"));
        comment.put("replyToCommentId", p.get("replyToCommentId"));
        comment.put("created", System.currentTimeMillis());
        comments.computeIfAbsent((String) commented.get("photo_id"), k -> new ArrayList<>()).add(0, comment);
        commented.put("comment_count", comments.get(commented.get("photo_id")).size());
        a.put("commentId", comment.get("comment_id"));
        a.put("content", comment.get("content"));
        return a;
      case "o/photo/comment/list":
        List<Map<String, Object>> list = comments.getOrDefault(p.get("photo_id"), new ArrayList<>());
        a.put("rootComments", list);
        a.put("commentCount", list.size());
        a.put("pcursor", "no_more");
        return a;
      case "o/comment/delete":
        for (List<Map<String, Object>> onPhoto : comments.values()) {
          onPhoto.removeIf(c -> c.get("comment_id").equals(p.get("comment_id")));
        }
        return a;
      case "o/relation/follow":
        String myId = (String) mine(me).get("user_id");
        String ftype = p.get("ftype");
        if ("1".equals(ftype)) {
          follows.add(myId + ">" + p.get("touid"));
        } else if ("3".equals(ftype)) {
          follows.remove(p.get("touid") + ">" + myId);
        } else {
          follows.remove(myId + ">" + p.get("touid"));
        }
        return a;
      case "o/relation/follow/batch": // "Follow all": each of the touids, as o/relation/follow follows one
        for (String touid : p.getOrDefault("touids", "").split(",")) {
          if (users.containsKey(touid)) follows.add(mine(me).get("user_id") + ">" + touid);
        }
        return a;
      case "o/upload/video":
      case "o/upload/atlas/publish":
      case "o/upload/part/publish":
        if (uploadParts.containsKey(p.get("fileKey"))) { // a segmented upload's parts, in order, are the work's clip
          ByteArrayOutputStream clip = new ByteArrayOutputStream();
          for (String part : uploadParts.remove(p.get("fileKey")).values()) {
            clip.writeBytes(files.get(part.substring(part.indexOf('/', "http://".length()) + 1)));
          }
          p.put("fileUrl", putFile("upload/" + p.get("fileKey"), clip.toByteArray()));
        }
        Map<String, Object> work = new HashMap<>(mine(me));
        work.put("photo_id", String.valueOf(ids.incrementAndGet()));
        work.put("caption", p.getOrDefault("caption", ""));
        work.put("timestamp", System.currentTimeMillis());
        work.put("like_count", 0);
        work.put("comment_count", 0);
        photos.put((String) work.get("photo_id"), work);
        madeWith(work, p);
        tagAndPlay(work, p);
        if (p.containsKey("sourcePhotoId")) { // a duet names the work it was sung with
          work.put("duet", Map.of("duetSourcePhotoId", p.get("sourcePhotoId"), "allowDuet", true));
        }
        if (p.containsKey("sharePackage")) { // a work shared in from another app keeps that app's package
          work.put("share_package", p.get("sharePackage"));
        }
        if (p.containsKey("fileUrl") && p.containsKey("w")) { // the clip's size, as a server measures it (stated with the clip)
          work.put("ext_params", Map.of("mtype", 1, "w", Integer.valueOf(p.get("w")), "h", Integer.valueOf(p.get("h"))));
        }
        a.put("photoId", work.get("photo_id"));
        a.put("userId", work.get("user_id"));
        a.put("caption", work.get("caption"));
        return a;
      // fragments block: asking a user for a new work (another client's action) and the users
      // behind an aggregated notice (category 13, its id the time of the first request)
      case "o/user/requestUpdate":
        String asker = (String) mine(me).get("user_id");
        List<String> askers = updateRequests.computeIfAbsent(p.get("user_id"), k -> new ArrayList<>());
        if (!askers.contains(asker)) {
          askers.add(asker);
        }
        updateRequestTimes.putIfAbsent(p.get("user_id"), System.currentTimeMillis());
        return a;
      // share block (round 16): a segmented video upload asks for its file's key and part size, then sends each part
      case "o/upload/part/key":
        String partFileKey = "file" + ids.incrementAndGet();
        uploadParts.put(partFileKey, new java.util.TreeMap<>());
        a.put("fileKey", partFileKey);
        a.put("partSize", 1 << 20);
        return a;
      case "o/upload/part/upload":
        uploadParts.get(p.get("fileKey")).put(Integer.valueOf(p.get("partIndex")), p.get("partFileUrl"));
        return a;
      case "o/news/load":
        // What the users I follow did: whom they followed (type 11) and which works they liked (9).
        String viewer = (String) mine(me).get("user_id");
        List<Map<String, Object>> news = new ArrayList<>();
        for (String pair : follows) {
          String[] fromTo = pair.split(">");
          if (follows.contains(viewer + ">" + fromTo[0]) && users.containsKey(fromTo[1])) {
            Map<String, Object> item = new HashMap<>();
            item.put("type", 11);
            item.put("user", users.get(fromTo[0]));
            item.put("fromUser", fromTo[0]);
            item.put("users", new Object[] {users.get(fromTo[1])});
            item.put("timestamp", System.currentTimeMillis());
            news.add(item);
          }
        }
        for (String pair : likes) {
          String[] fromTo = pair.split(">");
          if (follows.contains(viewer + ">" + fromTo[0]) && photos.containsKey(fromTo[1])) {
            Map<String, Object> item = new HashMap<>();
            item.put("type", 9);
            item.put("user", users.get(fromTo[0]));
            item.put("photo", photos.get(fromTo[1]));
            item.put("timestamp", System.currentTimeMillis());
            news.add(item);
          }
        }
        a.put("news", news);
        a.put("pcursor", "no_more");
        return a;
      // outb block (round 17): a platform sign-in, as the platform account's user (new on its first); a held one waits for its code
      case "o/user/thirdPlatformLogin":
        String platformAccount = p.get("platform") + ":" + p.get("open_id");
        if (platformCodes.containsKey(platformAccount) && !platformCodes.get(platformAccount).equals(p.get("vcode"))) {
          a.put("code_uri", codePicture(platformCodes.get(platformAccount)));
          return a;
        }
        platformCodes.remove(platformAccount);
        boolean newPlatformUser = !platformUsers.containsKey(platformAccount);
        if (newPlatformUser) {
          platformUsers.put(platformAccount, String.valueOf(ids.incrementAndGet()));
          newUser(platformUsers.get(platformAccount), p.get("platform") + " user", null);
        }
        return login(a, users.get(platformUsers.get(platformAccount)), newPlatformUser);
      // outb block (round 16): a scanned web login code is checked, then its user lets the page in
      case "o/qrcode/scan":
      case "o/qrcode/acceptLogin":
        String waiting = qrLogins.get(p.get("qrLoginToken"));
        if (!"".equals(waiting)) {
          a.put("result", 2001);
          a.put("error_msg", "This QR code has expired.");
        } else if (path.endsWith("acceptLogin")) {
          mine(me);
          qrLogins.put(p.get("qrLoginToken"), me);
        }
        return a;
      case "o/notification/list":
        String owner = (String) mine(me).get("user_id");
        List<Map<String, Object>> behind = new ArrayList<>();
        if ("13".equals(p.get("type")) && String.valueOf(updateRequestTimes.get(owner)).equals(p.get("targetId"))) {
          for (String uid : updateRequests.get(owner)) {
            Map<String, Object> seen = new HashMap<>(users.get(uid));
            seen.put("type", follows.contains(owner + ">" + uid) ? 3 : 0);
            behind.add(seen);
          }
        }
        a.put("users", behind);
        a.put("pcursor", "no_more");
        return a;
      // detail block (round 16): works by id as the viewer sees them (none for an unknown id), and an uploaded cover's key
      case "o/photo/info":
        List<Map<String, Object>> byId = new ArrayList<>();
        for (Map<String, Object> asked : feed(null, null, me)) {
          if (List.of(p.getOrDefault("photoIds", "").split(",")).contains(asked.get("photo_id"))) {
            byId.add(asked);
          }
        }
        a.put("photos", byId);
        return a;
      case "o/upload/cover":
        a.put("coverKey", p.get("coverUrl"));
        return a;
      // profile block: users by id, as the viewer sees them
      case "o/user/getInfo":
      case "o/message/dialog/simple": // the chats' partners
        List<Map<String, Object>> found = new ArrayList<>();
        for (String uid : p.getOrDefault("userIds", "").split(",")) {
          if (users.containsKey(uid)) {
            Map<String, Object> seen = new HashMap<>(users.get(uid));
            seen.put("isFollowed", follows.contains(me + ">" + uid) ? 1 : 0);
            found.add(seen);
          }
        }
        a.put("users", found);
        return a;
      // network block (round 16)
      case "admin/config": // the staff set server switches (names as the answers carry them)
        switches.putAll(p);
        return a;
      case "admin/host": // a host record for the HTTP DNS service
        knownHosts.put(p.get("host"), p.get("ip"));
        return a;
      case "o/user/recommend/follow/candidates":
        // Everyone I don't follow yet, but me: those who posted, then those who have not yet.
        Map<String, List<Object>> byReason = new LinkedHashMap<>();
        byReason.put("Posting on Kwai", new ArrayList<>());
        byReason.put("New on Kwai", new ArrayList<>());
        for (String uid : users.keySet()) {
          if (!uid.equals(me) && !follows.contains(me + ">" + uid)) {
            byReason.get(feed(uid, null, me).isEmpty() ? "New on Kwai" : "Posting on Kwai").add(users.get(uid));
          }
        }
        List<Map<String, Object>> candidates = new ArrayList<>();
        byReason.forEach((reason, people) -> {
          if (!people.isEmpty()) candidates.add(Map.of("description", reason, "users", people));
        });
        a.put("candidates", candidates);
        a.put("pcursor", "no_more");
        return a;
      case "o/config/coldStart": // the push prompt, once the staff set how often it may ask; the campaign's home switches; the bind-phone prompt (its JSON), once set
        if (switches.containsKey("maxPromptCount")) {
          a.put("pushConfig", Map.of("enabled", true, "maxPromptCount", Integer.parseInt(switches.get("maxPromptCount")),
              "promptIntervalSeconds", Long.parseLong(switches.getOrDefault("promptIntervalSeconds", "86400"))));
        }
        a.put("homeRamadan", Integer.parseInt(switches.getOrDefault("homeRamadan", "0")));
        a.put("homeRamadanRegret", Integer.parseInt(switches.getOrDefault("homeRamadanRegret", "0")));
        if (switches.containsKey("bindPhoneTipsModel")) a.put("bindPhoneTipsModel", gson.fromJson(switches.get("bindPhoneTipsModel"), com.google.gson.JsonObject.class));
        return a;
      case "o/user/accountInfo": // the number (as the sign-up or the bind sent it, with its country code) and the address the account signs in with
        mine(me);
        for (Map.Entry<String, String[]> account : accounts.entrySet()) {
          if (me.equals(account.getValue()[1])) a.put(account.getKey().contains("@") ? "email" : "phone", countryCodes.getOrDefault(account.getKey(), "") + account.getKey());
        }
        return a;
      case "o/codec/android": // hardware encoding once the device's test passed; the test while the staff allow it
        Map<String, Object> encode = new HashMap<>();
        encode.put("useHardwareEncode", "true".equals(p.get("hardwareEncodeTestResult")));
        encode.put("allowHardwareEncodeTest", "true".equals(switches.get("allowHardwareEncodeTest")));
        a.put("config", encode);
        a.put("photoMovieConfig", encode);
        return a;
      case "o/resource/meta": // how often, and on what share of devices, the contacts go up; the resource archives published
        a.put("uploadContactsInterval", Long.parseLong(switches.getOrDefault("uploadContactsInterval", "0")));
        a.put("uploadContactsPercentage", Float.parseFloat(switches.getOrDefault("uploadContactsPercentage", "0")));
        a.put("resourceConfig", new HashMap<>(resources));
        return a;
      case "o/contacts/upload":
        contacts.put((String) mine(me).get("user_id"), new String(java.util.Base64.getDecoder().decode(p.get("contacts")), StandardCharsets.UTF_8));
        return a;
      case "o/activity/ramadan/2018/is_newbie": // new to the app: has posted nothing yet
        a.put("newbie", me != null && feed(me, null, me).isEmpty() ? 1 : 0);
        return a;
      case "o/activity/ramadan/2018/info":
        return campaign(a, me);
      case "o/activity/ramadan/2018/acquire":
        mine(me);
        Object task = campaign(new HashMap<>(), me).get(p.get("task"));
        if (!(task instanceof Map) || !Integer.valueOf(1).equals(((Map<?, ?>) task).get("status"))) {
          throw new IllegalArgumentException("nothing to claim");
        }
        campaignClaims.get(me).computeIfAbsent(p.get("task"), k -> new ArrayList<>()).add(System.currentTimeMillis() / 86400000L);
        double reward = Double.parseDouble(switches.getOrDefault("campaignReward", "0"));
        creditKoin(me, Math.round(reward * 1000));
        a.put("koin", reward);
        a.put("data", campaign(new HashMap<>(), me));
        return a;
      // editor block: search. Tags are those the works' captions name with '#'; users match by name or id.
      case "o/tag/search":
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> tag : tags(me).entrySet()) {
          if (tag.getKey().toLowerCase().contains(p.getOrDefault("keyword", "").toLowerCase())) {
            Map<String, Object> t = new HashMap<>();
            t.put("tag", tag.getKey());
            t.put("photoCount", tag.getValue().size());
            matches.add(t);
          }
        }
        a.put("tags", matches);
        return a;
      // music block (round 16)
      case "o/music/tabs":
        a.put("channels", new ArrayList<>(musicChannels.values()));
        return a;
      case "o/tag/recommend":
        List<Map<String, Object>> recommended = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> tag : tags(me).entrySet()) {
          Map<String, Object> t = new HashMap<>();
          Map<String, Object> describe = new HashMap<>();
          describe.put("name", tag.getKey());
          t.put("tag", describe);
          t.put("count", tag.getValue().size());
          t.put("photos", tag.getValue());
          recommended.add(t);
        }
        a.put("tags", recommended);
        return a;
      case "o/user/search":
        List<Map<String, Object>> named = new ArrayList<>();
        String word = p.getOrDefault("user_name", "").toLowerCase();
        for (Map<String, Object> u : users.values()) {
          if (String.valueOf(u.get("user_name")).toLowerCase().contains(word) || word.equals(u.get("user_id"))) {
            Map<String, Object> seen = new HashMap<>(u);
            seen.put("isFollowed", follows.contains(me + ">" + u.get("user_id")) ? 1 : 0);
            named.add(seen);
          }
        }
        a.put("users", named);
        a.put("pcursor", "no_more");
        return a;
      // home block: user lists (followers, following, likers, recommended, nearby), as the viewer sees them
      case "o/relation/fol":
      case "o/at/list":
        // ftype 1: whom touid follows; 2: who follows touid.
        List<String> related = new ArrayList<>();
        for (String pair : follows) {
          String[] ends = pair.split(">");
          if ("1".equals(p.get("ftype")) && ends[0].equals(p.get("touid"))) {
            related.add(ends[1]);
          } else if ("2".equals(p.get("ftype")) && ends[1].equals(p.get("touid"))) {
            related.add(ends[0]);
          }
        }
        return usersSeenBy(a, related, me);
      case "o/ad/list":
        a.put("ads", new ArrayList<>(ads));
        return a;
      case "o/photo/likeshow2":
        List<String> likers = new ArrayList<>();
        for (String pair : likes) {
          if (pair.endsWith(">" + p.get("photo_id"))) {
            likers.add(pair.split(">")[0]);
          }
        }
        return usersSeenBy(a, likers, me);
      case "o/user/recommend":
      case "o/user/recommend/follow":
      case "o/user/recommend/nearby":
      case "o/user/recommend/interested":
      case "o/user/register/suggest": // the people a new user may follow (PYMK)
      case "o/user/recommend/profile": // beside a profile: others than its owner
        // Everyone I don't follow yet, but me; the newest accounts first.
        List<String> others = new ArrayList<>();
        for (String uid : users.keySet()) {
          if (!uid.equals(me) && !uid.equals(p.get("user_id")) && !follows.contains(me + ">" + uid)) {
            others.add(0, uid);
          }
        }
        a.put("recommendOpened", true);
        // editor block: the search page shows up to three works of each.
        Map<String, Object> works = new HashMap<>();
        for (String uid : others) {
          List<Map<String, Object>> theirs = feed(uid, null, me);
          works.put(uid, theirs.subList(0, Math.min(3, theirs.size())));
        }
        a.put("representativeWorks", works);
        return usersSeenBy(a, others, me);
      // profile block: the signed-in user's privacy options, as the settings page sets and reads them
      case "o/user/settings/changeOption":
        settings.computeIfAbsent((String) mine(me).get("user_id"), k -> new HashMap<>()).put(p.get("key"), "1".equals(p.get("value")));
        return a;
      case "o/user/settings/query":
        a.put("config", settings.getOrDefault((String) mine(me).get("user_id"), new HashMap<>()));
        return a;
      // profile block: the gender a device reports after sign-up
      case "o/device/uploadGender":
        deviceGenders.put(p.get("did"), p.get("gender"));
        return a;
      // profile block: a user's Koin balance, and the signed-in user's wallet (what came in since baseTime)
      case "o/p/user/kwaipoint":
      case "o/p/user/myKwaiPoint":
      case "o/p/user/incrPoint": // the Me tab's Koin badge: what came in since baseTime
        long total = 0;
        long since = 0;
        for (long[] credit : koins.getOrDefault(path.endsWith("kwaipoint") ? p.get("uid") : me, new ArrayList<>())) {
          total += credit[1];
          since += credit[0] > Long.parseLong(p.getOrDefault("baseTime", "0")) ? credit[1] : 0;
        }
        Map<String, Object> wallet = new HashMap<>();
        // network block: the me row's point shows whole Koin, the wallet's totalKoin thousandths
        wallet.put(path.endsWith("kwaipoint") ? "point" : "totalKoin", path.endsWith("kwaipoint") ? total / 1000 : total);
        wallet.put("newKoin", since);
        wallet.put("incrPoint", since);
        a.put("data", wallet);
        return a;
      // profile block (helper profile): the location picker's places, all known ones or those whose title or
      // address holds the keyword, 20 a page from the offset pcursor names
      case "o/location/nearby":
      case "o/location/search":
        List<Object> nearPlaces = new ArrayList<>();
        for (Map<String, Object> poi : pois.values()) {
          if (path.endsWith("nearby") || (poi.get("title") + " " + poi.get("address")).toLowerCase().contains(p.getOrDefault("keyword", "").toLowerCase())) {
            nearPlaces.add(poi);
          }
        }
        int offset = p.containsKey("pcursor") ? Integer.parseInt(p.get("pcursor")) : 0;
        a.put("pois", nearPlaces.subList(Math.min(offset, nearPlaces.size()), Math.min(offset + 20, nearPlaces.size())));
        a.put("pcursor", offset + 20 < nearPlaces.size() ? String.valueOf(offset + 20) : "no_more");
        return a;
      // profile block: the signed-in user's block list (add, delete, and the list as one page)
      case "o/relation/block/add":
      case "o/relation/block/delete":
        mine(me);
        if (!users.containsKey(p.get("blockedUid"))) {
          throw new IllegalArgumentException("no such user");
        }
        if (path.endsWith("add")) blocks.add(me + ">" + p.get("blockedUid"));
        else blocks.remove(me + ">" + p.get("blockedUid"));
        return a;
      case "o/relation/block/query":
        mine(me);
        List<String> blocked = new ArrayList<>();
        for (String block : blocks) {
          if (block.startsWith(me + ">")) blocked.add(block.substring(me.length() + 1));
        }
        return usersSeenBy(a, blocked, me);
      // profile block: the signed-in user claims a Kwai ID that no other user holds
      case "o/user/createKwaiId":
        Map<String, Object> claimer = mine(me);
        for (Map<String, Object> holder : users.values()) {
          if (holder != claimer && p.get("kwaiId").equals(holder.get("kwaiId"))) {
            throw new IllegalArgumentException("This Kwai ID is taken.");
          }
        }
        claimer.put("kwaiId", p.get("kwaiId"));
        return a;
      // start block: what the app reports of a push (shown, held back, opened)
      case "o/push/stat/receive":
      case "o/push/stat/click":
        pushStats.add(path.substring(12) + ":" + p.get("message_id") + ":" + p.getOrDefault("process_status", ""));
        return a;
      case "o/push/bind":
        pushBindings.add(p.get("provider") + ":" + p.get("provider_token") + ":" + p.get("startup_source"));
        return a;
      case "o/push/get":
        a.put("messages", new ArrayList<>(pushQueue));
        pushQueue.clear();
        return a;
      case "o/promotion/collect":
        promotions.add(p.get("target-uri"));
        return a;
      // detail block: works by the music, place or magic face they were made with, and those places
      case "o/music/photo":
        return countedPage(a, madeWith("music", "id", p.get("music"), me));
      case "o/location/photo":
        return page(a, madeWith("poi", "id", Long.valueOf(p.get("poi")), me));
      case "o/magicFace/photo":
        return countedPage(a, madeWith("magicFace", "id", p.get("magicFace"), me)); // network block
      case "o/location/info":
        List<Map<String, Object>> places = new ArrayList<>();
        for (String poiId : p.getOrDefault("locationIds", "").split(",")) {
          if (pois.containsKey(poiId)) {
            places.add(pois.get(poiId));
          }
        }
        a.put("pois", places);
        return a;
      case "n/tag/edit/desc":
        if (me == null) {
          throw new IllegalArgumentException("Sign in to edit a topic");
        }
        tagDescriptions.put(p.get("tag"), p.get("desc"));
        return a;
      case "o/music/list":
      case "o/music/search":
        List<Map<String, Object>> tracks = new ArrayList<>();
        for (Map<String, Object> music : musics.values()) {
          if (path.endsWith("list") ? (channelMusics.containsKey(p.get("carrier_id")) ? channelMusics.get(p.get("carrier_id")).contains(music.get("id"))
              : String.valueOf(music.get("type")).equals(p.get("carrier_id")))
              : (music.get("name") + " " + music.get("artist")).toLowerCase().contains(p.getOrDefault("keyword", "").toLowerCase())) {
            tracks.add(music);
          }
        }
        a.put("music", tracks);
        a.put("pcursor", "no_more");
        return a;
      case "o/config/hotStart": // network block: the route hosts the startup config hands out, speed-tested in order; the Koin promotion's switch
        a.put("koinEnabled", "true".equals(switches.get("koinEnabled")));
        if (!routes.isEmpty()) {
          a.put("hosts", Map.of("hosts", new LinkedHashMap<>(routes)));
          a.put("speedTestTypeAndOrder", new ArrayList<>(routes.keySet()));
        }
        return a;
      case "o/magicFace/union": // editor block: the camera's magic-face groups, each with its faces (none for photos, live, karaoke)
        a.put("magicFaces", new ArrayList<>(magicFaceGroups.values()));
        a.put("photoMagicFaces", new ArrayList<>());
        a.put("liveMagicFaces", new ArrayList<>());
        a.put("ktvMagicFaces", new ArrayList<>());
        return a;
      case "log/collect": // start block: the batch is kept as it arrives
      case "o/system/speed": // network block: a host's speed probe
      case "o/heavyConfig": // the home entrances the staff set: none here
      case "n/music/author/info": // catalogue songs name an artist, no author account
        return a;
      case "o/token/oversea/getNewToken": // the chat's sign-in: new credentials for the user's IM session
        mine(me);
        a.put("serviceToken", "im" + ids.incrementAndGet());
        a.put("security", "im" + ids.incrementAndGet());
        return a;
      case "o/user/report":
        mine(me);
        if (!users.containsKey(p.get("user_id"))) {
          throw new IllegalArgumentException("no such user");
        }
        return a;
      default:
        return null;
    }
  }

  /** home block: books an ad (id, type, image, actions, startTime, endTime, displayTimes ... as the app reads them). */
  public synchronized void bookAd(Map<String, Object> ad) {
    ads.add(ad);
  }

  /** network block: puts a file up for download; returns its address. */
  public synchronized String putFile(String path, byte[] content) {
    files.put(path, content);
    return "http://" + hostSetting() + "/" + path;
  }

  /** editor block: a magic face its editors put up in a group (done here by the test); its files, as an archive, download from magicFace/<id>.zip, its icon from magicFace/<id>.png. */
  @SuppressWarnings("unchecked")
  public synchronized void addMagicFace(String group, String id, String name, byte[] zip, byte[] icon) {
    Map<String, Object> faces = magicFaceGroups.computeIfAbsent(group, g -> new HashMap<>(Map.of("id", g, "name", g, "magicFaces", new ArrayList<>())));
    ((List<Object>) faces.get("magicFaces")).add(Map.of("id", id, "name", name, "resource", putFile("magicFace/" + id + ".zip", zip), "image", putFile("magicFace/" + id + ".png", icon)));
  }

  /** dialogs block (round 18): publishes a resource archive (category as the app's config names it: emoji, filter ...); it downloads from resource/<category>-<version>.zip. */
  public synchronized void publishResource(String category, int version, byte[] zip) {
    resources.put(category, Map.of("url", putFile("resource/" + category + "-" + version + ".zip", zip), "version", version));
  }

  /** network block: the hosts the startup config lists for a route (its name in host lists: api, upload ...). */
  public synchronized void serveRoutes(String route, String... hosts) {
    routes.put(route, java.util.Arrays.asList(hosts));
  }

  /** detail block: a track the catalogue offers (its editors' work, done here by the test). */
  public synchronized void addMusic(String id, String name, String artist, int type) {
    musics.put(id, new HashMap<>(Map.of("id", id, "name", name, "artist", artist, "type", type, "url", "http://" + hostSetting() + "/music/file/" + id)));
  }

  /** music block (round 16): a channel of the music library listing catalogue songs (its editors' work, done here by the test). */
  public synchronized void addMusicChannel(long id, String name, String... musicIds) {
    musicChannels.put(String.valueOf(id), new HashMap<>(Map.of("id", id, "name", name)));
    channelMusics.put(String.valueOf(id), new ArrayList<>(java.util.Arrays.asList(musicIds)));
  }

  /** detail block: a tag's banner its editors put up (done here by the test); it downloads from tag/<name>.png. */
  public synchronized void addTagBanner(String tag, byte[] picture) {
    putFile("tag/" + tag + ".png", picture);
  }

  /** detail block: the tag's introduction as its editor set it, or null. */
  public synchronized String tagDescription(String tag) {
    return tagDescriptions.get(tag);
  }

  /** profile block: publishes an app build; it downloads from app/<version>.apk. */
  public synchronized void publishApk(String version, byte[] apk) {
    putFile("app/" + version + ".apk", apk);
  }

  /** detail block: a place works can be posted at. */
  public synchronized void addPoi(long id, String title, String address) {
    pois.put(String.valueOf(id), new HashMap<>(Map.of("id", id, "title", title, "name", title, "address", address)));
  }

  /**
   * detail block (round 16): a published work carries the tags its caption names with '#'; one whose
   * upload sent a clip is a video played from the clip's address (after a mirror's address the upload names,
   * as a server lists a clip's CDNs in turn), and one with a cover key shows that cover.
   */
  private void tagAndPlay(Map<String, Object> work, Map<String, String> p) {
    List<Map<String, Object>> tags = new ArrayList<>();
    for (Matcher m = Pattern.compile("#(\\w+)").matcher(String.valueOf(work.get("caption"))); m.find(); ) {
      tags.add(Map.of("tag", m.group(1)));
    }
    work.put("tags", tags);
    if (p.containsKey("fileUrl")) {
      work.put("ext_params", Map.of("mtype", 1));
      Map<String, Object> clip = Map.of("cdn", hostSetting(), "url", p.get("fileUrl"));
      work.put("main_mv_urls", p.containsKey("mirrorUrl") ? List.of(Map.of("cdn", hostSetting(), "url", p.get("mirrorUrl")), clip) : List.of(clip));
    }
    if (p.containsKey("coverKey")) {
      work.put("cover_urls", List.of(Map.of("cdn", hostSetting(), "url", p.get("coverKey"))));
      work.put("cover_thumbnail_urls", work.get("cover_urls"));
    }
  }

  /** detail block (round 16): a tag's header: its introduction, its banner, counts, and the newest of its works' covers. */
  private Map<String, Object> tagInfo(String name, List<Map<String, Object>> works) {
    Map<String, Object> tag = new HashMap<>();
    tag.put("tag", name);
    tag.put("description", tagDescriptions.get(name));
    if (files.containsKey("tag/" + name + ".png")) {
      tag.put("bannerUrls", List.of(Map.of("cdn", hostSetting(), "url", "http://" + hostSetting() + "/tag/" + name + ".png")));
    }
    for (Map<String, Object> work : works) {
      if (work.containsKey("cover_urls")) {
        tag.put("coverUrls", work.get("cover_urls"));
        break;
      }
    }
    int likes = 0;
    for (Map<String, Object> work : works) {
      likes += countLikes((String) work.get("photo_id"));
    }
    return Map.of("tag", tag, "tagStats", Map.of("photoCount", works.size(), "likeCount", likes, "viewCount", 0));
  }

  /** detail block: a published work keeps the catalogue's music, the place and the magic faces it names. */
  private void madeWith(Map<String, Object> work, Map<String, String> p) {
    if (musics.containsKey(p.get("musicId"))) {
      work.put("music", musics.get(p.get("musicId")));
      work.put("hasMusicTag", true);
    }
    if (pois.containsKey(p.get("poiId"))) {
      work.put("poi", pois.get(p.get("poiId")));
    }
    if (p.containsKey("magicFaceIds")) {
      List<Map<String, Object>> faces = new ArrayList<>();
      for (String id : p.get("magicFaceIds").split(",")) {
        faces.add(magicFace(id));
      }
      work.put("magicFaces", faces);
      work.put("magicFace", faces.get(0));
      work.put("hasMagicFaceTag", true);
    }
  }

  /** detail block: the catalogue's magic face with the id; a face it doesn't hold, by id alone. */
  @SuppressWarnings("unchecked")
  private Map<String, Object> magicFace(String id) {
    for (Map<String, Object> group : magicFaceGroups.values()) {
      for (Map<String, Object> face : (List<Map<String, Object>>) group.get("magicFaces")) {
        if (id.equals(face.get("id"))) return face;
      }
    }
    return Map.of("id", id, "name", id);
  }

  /** detail block: the works whose music, poi or magic face (key) has the id, newest first. */
  private List<Map<String, Object>> madeWith(String key, String idKey, Object id, String viewer) {
    List<Map<String, Object>> list = new ArrayList<>();
    for (Map<String, Object> work : feed(null, null, viewer)) {
      List<?> all = key.equals("magicFace") ? (List<?>) work.get("magicFaces") : java.util.Collections.singletonList(work.get(key));
      for (Object one : all == null ? List.of() : all) {
        if (one != null && id.equals(((Map<?, ?>) one).get(idKey))) {
          list.add(work);
          break;
        }
      }
    }
    return list;
  }

  /** Each tag the works' captions name with a leading '#', with its works newest first. */
  private Map<String, List<Map<String, Object>>> tags(String viewer) {
    Map<String, List<Map<String, Object>>> tags = new LinkedHashMap<>();
    for (Map<String, Object> work : feed(null, null, viewer)) {
      Matcher m = Pattern.compile("#(\\w+)").matcher(String.valueOf(work.get("caption")));
      while (m.find()) {
        tags.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(work);
      }
    }
    return tags;
  }

  /**
   * network block: the user's campaign tasks, each claimable (1) once done today (newbie: has posted nothing; photo:
   * posted today; contact: contacts uploaded) and not claimed today, claimed (2) once claimed today, else 0; its days
   * claimed (2), the next one waiting (1) while claimable, each worth the reward the staff set (Koin). finish 1 once
   * every day of every task is claimed.
   */
  private Map<String, Object> campaign(Map<String, Object> a, String me) {
    Map<String, List<Long>> claimed = me == null ? new HashMap<>() : campaignClaims.computeIfAbsent(me, k -> new HashMap<>());
    long today = System.currentTimeMillis() / 86400000L;
    boolean postedToday = false;
    for (Map<String, Object> work : me == null ? List.<Map<String, Object>>of() : feed(me, null, me)) {
      postedToday |= ((Number) work.get("timestamp")).longValue() / 86400000L == today;
    }
    Map<String, Boolean> done = Map.of("newbie", me != null && feed(me, null, me).isEmpty(), "nearby", false,
        "photo", postedToday, "contact", me != null && contacts.containsKey(me));
    Map<String, Integer> days = Map.of("newbie", 3, "nearby", 7, "photo", 7, "contact", 1);
    boolean finish = true;
    for (String task : days.keySet()) {
      List<Long> claims = claimed.getOrDefault(task, List.of());
      boolean claimedToday = !claims.isEmpty() && claims.get(claims.size() - 1) == today;
      Map<String, Object> bean = new HashMap<>();
      bean.put("status", claimedToday ? 2 : done.get(task) ? 1 : 0);
      for (int day = 1; day <= days.get(task) && !task.equals("contact"); day++) {
        int dayStatus = day <= claims.size() ? 2 : day == claims.size() + 1 && done.get(task) && !claimedToday ? 1 : 0;
        bean.put("day" + day, Map.of("status", dayStatus, "rewardCount", Double.parseDouble(switches.getOrDefault("campaignReward", "0"))));
      }
      finish &= claims.size() >= days.get(task);
      a.put(task, bean);
    }
    a.put("finish", finish ? 1 : 0);
    return a;
  }

  /** home block: the users by id, each with isFollowed as the viewer sees it; one final page. */
  private Map<String, Object> usersSeenBy(Map<String, Object> a, List<String> ids, String me) {
    List<Map<String, Object>> list = new ArrayList<>();
    for (String uid : ids) {
      Map<String, Object> seen = new HashMap<>(users.get(uid));
      seen.put("isFollowed", follows.contains(me + ">" + uid) ? 1 : 0);
      // The list rows show the extra description (the nearby row always reads it): the user's own text.
      seen.put("extra", java.util.Collections.singletonMap("description", seen.get("user_text")));
      list.add(seen);
    }
    a.put("users", list);
    a.put("pcursor", "no_more");
    return a;
  }

  /** start block: a push the server holds for the app's next pull (o/push/get): id, title, uri, show_type, ... */
  public synchronized void queuePush(Map<String, Object> message) {
    pushQueue.add(message);
  }

  /** start block: the push tokens bound so far, "<provider>:<token>:<startup source>", in order. */
  public synchronized List<String> pushBindings() {
    return new ArrayList<>(pushBindings);
  }

  /** start block: the log batches uploaded so far (serialized LogEventBatch), in order. */
  public synchronized List<byte[]> logBatches() {
    return new ArrayList<>(logBatches);
  }

  /** start block: the deferred deep links the app reported. */
  public synchronized List<String> promotions() {
    return new ArrayList<>(promotions);
  }

  /** profile block: the gender the device reported, or null. */
  public synchronized String genderOf(String did) {
    return deviceGenders.get(did);
  }

  /** profile block: Koin the rewards side credits to a user, in thousandths. */
  public synchronized void creditKoin(String uid, long amount) {
    koins.computeIfAbsent(uid, k -> new ArrayList<>()).add(new long[] {System.currentTimeMillis(), amount});
  }

  /** profile block: the verification side marks a user verified, with the page that tells why. */
  public synchronized void verify(String uid, String page) {
    users.get(uid).put("verified", true);
    users.get(uid).put("verified_url", page);
  }

  /** The push reports received so far, in order (start block). */
  public synchronized List<String> pushStats() {
    return new ArrayList<>(pushStats);
  }

  private Map<String, Object> newUser(String id, String name, String sex) {
    Map<String, Object> user = new HashMap<>();
    user.put("user_id", id);
    user.put("user_name", name);
    user.put("user_sex", sex == null ? "U" : sex);
    user.put("user_text", "");
    user.put("headurl", "");
    users.put(id, user);
    return user;
  }

  private Map<String, Object> notice(int category, Map<String, Object> from, Map<String, Object> photo) {
    Map<String, Object> n = new HashMap<>();
    n.put("category", category);
    n.put("user", from);
    n.put("user_id", from.get("user_id"));
    n.put("header", from.get("user_id"));
    n.put("photo", photo);
    n.put("timestamp", System.currentTimeMillis());
    return n;
  }

  /** fragments block: one notice for all who asked the user for a new work, naming them all. */
  private Map<String, Object> updateRequestNotice(String uid) {
    List<Map<String, Object>> askers = new ArrayList<>();
    for (String asker : updateRequests.get(uid)) {
      askers.add(users.get(asker));
    }
    Map<String, Object> n = notice(13, askers.get(0), null);
    n.put("allowed", askers.size() > 1);
    n.put("users", askers);
    n.put("timestamp", updateRequestTimes.get(uid));
    return n;
  }

  private Map<String, Object> login(Map<String, Object> a, Map<String, Object> user, boolean isNew) {
    String token = "token" + ids.incrementAndGet();
    tokens.put(token, (String) user.get("user_id"));
    a.put("user", user);
    a.put("token", token);
    a.put("token_client_salt", "salt");
    a.put("is_new", isNew);
    return a;
  }

  private Map<String, Object> mine(String me) {
    if (me == null || !users.containsKey(me)) {
      throw new IllegalArgumentException("not logged in");
    }
    return users.get(me);
  }

  private Map<String, Object> photo(String id) {
    if (id == null || !photos.containsKey(id)) {
      throw new IllegalArgumentException("no such work");
    }
    return photos.get(id);
  }

  /** Works newest first: of one user, of the users a follower follows, or all; liked as the viewer sees it; a private one only to its owner. */
  private List<Map<String, Object>> feed(String ofUser, String follower, String viewer) {
    List<Map<String, Object>> list = new ArrayList<>();
    for (Map<String, Object> photo : photos.values()) {
      Object owner = photo.get("user_id");
      if ((ofUser == null || ofUser.equals(owner)) && (follower == null || follows.contains(follower + ">" + owner))
          && (!Integer.valueOf(1).equals(photo.get("hated")) || owner.equals(viewer))) {
        photo.put("liked", likes.contains(viewer + ">" + photo.get("photo_id")) ? 1 : 0);
        list.add(0, photo);
      }
    }
    return list;
  }

  private Map<String, Object> page(Map<String, Object> a, List<Map<String, Object>> list) {
    a.put("feeds", list);
    a.put("pcursor", "no_more");
    return a;
  }

  /** A page of works that also carries their count (photoCount), as the music and magic face pages read it. */
  private Map<String, Object> countedPage(Map<String, Object> a, List<Map<String, Object>> list) {
    a.put("photoCount", list.size());
    return page(a, list);
  }

  private int countFollows(String from, String to) {
    int n = 0;
    for (String pair : follows) {
      String[] ends = pair.split(">");
      if ((from == null || from.equals(ends[0])) && (to == null || to.equals(ends[1]))) {
        n++;
      }
    }
    return n;
  }

  private int countLikes(String photoId) {
    int n = 0;
    for (String pair : likes) {
      if (pair.endsWith(">" + photoId)) {
        n++;
      }
    }
    return n;
  }

  private static void parseForm(String form, Map<String, String> into) {
    if (form == null || form.isEmpty()) {
      return;
    }
    Map<String, String> fields = new HashMap<>(); // an array field's values (touids=1&touids=2) join as "1,2"; a repeated one stays one
    for (String pair : form.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        fields.merge(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8), (first, next) -> first.equals(next) ? first : first + "," + next);
      }
    }
    into.putAll(fields);
  }

  /** Text parts go into the parameters; file parts are kept by name only. */
  private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
    String boundary = "--" + type.replaceFirst(".*boundary=", "");
    String text = new String(body, StandardCharsets.ISO_8859_1);
    Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"[^\"]*\")?[^\\r]*\\r\\n(?:[^\\r]+\\r\\n)*\\r\\n")
        .matcher(text);
    while (m.find()) {
      int end = text.indexOf("\r\n" + boundary, m.end());
      if (m.group(2) == null && end >= 0) {
        into.put(m.group(1), new String(text.substring(m.end(), end).getBytes(StandardCharsets.ISO_8859_1),
            StandardCharsets.UTF_8));
      }
    }
  }

  /** profile block: the bytes of the multipart body's part of that name, or null. */
  private static byte[] filePart(byte[] body, String type, String name) {
    String text = new String(body, StandardCharsets.ISO_8859_1);
    int head = text.indexOf("name=\"" + name + "\"");
    int start = head < 0 ? -1 : text.indexOf("\r\n\r\n", head);
    int end = start < 0 ? -1 : text.indexOf("\r\n--" + type.replaceFirst(".*boundary=", ""), start);
    return end < 0 ? null : text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }
}
