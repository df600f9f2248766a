"""Stand-in source client for the station's server (stubs/station), not part of the app.

Feeds one Icecast mount on 127.0.0.1:8000 in real time with audio files, over and over: each
file's bytes are spread over its SECONDS of audio, and its title ("Artist - Title") goes on air with it, from
the Ogg stream's own comments or, for MP3 and AAC, through Icecast's metadata update (FILE.title
holds it).
usage: STATION_PASSWORD=... source.py /MOUNT CONTENT-TYPE SECONDS FILE...
"""
import base64
import os
import socket
import sys
import time
import urllib.parse
import urllib.request

mount, content_type, seconds, files = sys.argv[1], sys.argv[2], int(sys.argv[3]), sys.argv[4:]
password = os.environ["STATION_PASSWORD"]


def auth(user):
    return "Basic " + base64.b64encode(f"{user}:{password}".encode()).decode()


def put_title(title):
    query = urllib.parse.urlencode({"mount": mount, "mode": "updinfo", "song": title})
    request = urllib.request.Request(f"http://127.0.0.1:8000/admin/metadata?{query}",
                                     headers={"Authorization": auth("admin")})
    urllib.request.urlopen(request).read()


connection = socket.create_connection(("127.0.0.1", 8000))
connection.sendall((f"PUT {mount} HTTP/1.1\r\nHost: 127.0.0.1:8000\r\nAuthorization: {auth('source')}\r\n"
                    f"Content-Type: {content_type}\r\nIce-Name: Stellar FM\r\nIce-Public: 0\r\n\r\n").encode())
answer = connection.recv(4096).decode(errors="replace")
if " 200 " not in answer.split("\r\n")[0]:
    sys.exit(f"{mount}: {answer.strip()}")
print(f"{mount}: on air", flush=True)

while True:
    for path in files:
        title = open(path + ".title").read().strip()
        data = open(path, "rb").read()
        if content_type != "application/ogg":
            put_title(title)
        print(f"{mount}: {title}", flush=True)
        bytes_per_second = len(data) / seconds
        start = time.monotonic()
        for offset in range(0, len(data), 4096):
            connection.sendall(data[offset:offset + 4096])
            ahead = (offset + 4096) / bytes_per_second - (time.monotonic() - start)
            if ahead > 0:
                time.sleep(ahead)
