#!/usr/bin/env python3
"""Writes src/main/assets/cleaner.db, the rule file the junk cleaner's Room database starts from.

Schema and identity hash are read from AppRubbishDataBase_Impl (createAllTables), the path key from
RubbishInfoProvider.KEY; user_version is 1. Fields are stored the way RubbishInfoProvider decodes
them: app and package names in Base64, the path (relative to the storage root) as AES/ECB/PKCS5
hex under the first 16 bytes of the key (AesCipher.keySpec), rp empty.
Usage (from the repository root): python3 build/make-cleaner-db.py   (needs python3 and openssl)
"""
import base64, os, re, sqlite3, subprocess

SRC = 'src/main/java/com/box/wifihomelib/wifimaster/db/'
OUT = 'src/main/assets/cleaner.db'

# (rule type, package, app name, path under the storage root)
RULES = [
    ('TYPE_AD', 'com.example.news', 'News', '/Android/data/com.example.news/files/splash_ad'),
    ('TYPE_AD', 'com.example.video', 'Video', '/VideoApp/ad_cache'),
    ('TYPE_CACHE', 'com.example.news', 'News', '/NewsApp/webcache'),
    ('TYPE_CACHE', 'com.example.video', 'Video', '/VideoApp/cache'),
    ('垃圾图片', 'com.example.gallery', 'Gallery', '/Gallery/.thumbnails'),
    ('缓存图片', 'com.example.news', 'News', '/NewsApp/imagecache'),
    ('软件数据', 'com.example.video', 'Video', '/VideoApp/log'),
    ('TYPE_RESIDUE', 'com.example.oldgame', 'Old Game', '/OldGame'),
    ('TYPE_RESIDUE', 'com.example.reader', 'Reader', '/ReaderApp/books'),
]

impl = open(SRC + 'AppRubbishDataBase_Impl.java', encoding='utf-8').read()
create_sql = re.findall(r'_db\.execSQL\("((?:CREATE TABLE|INSERT OR REPLACE INTO room_master_table)[^"]*)"\)', impl)
seed = re.search(r'KEY = StringCodec\.encodeToString\("([^"]*)"', open(SRC + 'RubbishInfoProvider.java', encoding='utf-8').read()).group(1)
key = base64.b64encode(seed.encode())[:16].ljust(16, b'\0')


def b64(text):
    return base64.b64encode(text.encode('utf-8')).decode()


def encrypt(path):
    out = subprocess.run(['openssl', 'enc', '-aes-128-ecb', '-nosalt', '-K', key.hex()],
                         input=path.encode('utf-8'), stdout=subprocess.PIPE, check=True).stdout
    return out.hex()


if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
for sql in create_sql:
    db.execute(sql)
db.executemany('INSERT INTO rubbish_table (an, pn, gt, fp, rp) VALUES (?, ?, ?, ?, NULL)',
               [(b64(name), b64(pkg), gt, encrypt(path)) for gt, pkg, name, path in RULES])
db.execute('PRAGMA user_version = 1')
db.commit()
db.close()
print('wrote %s: %d rules' % (OUT, len(RULES)))
