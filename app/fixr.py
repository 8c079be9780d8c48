#!/usr/bin/env python3
"""Post-processes aapt's R.java files: drops the javadoc (it only slows javac) and puts android:lStar
(0x01010647, API 31, unknown to the API 29 framework-res) back into the styleables that declare it,
since the libraries' code reads R.styleable.<Name>_android_lStar.

usage: fixr.py R_DIR LSTAR_FILE
"""
import os, re, sys

rdir, lfile = sys.argv[1:]
names = [l.strip() for l in open(lfile) if l.strip()]
LSTAR = 0x01010647


def put_lstar(text, name):
    m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % name, text)
    if not m:
        return text
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
    pos = sum(1 for i in ids if i < LSTAR)
    ids.insert(pos, LSTAR)
    text = text[:m.start(2)] + ' ' + ', '.join('0x%08x' % i for i in ids) + ' ' + text[m.end(2):]

    def bump(k):
        v = int(k.group(2))
        return '%s%d;' % (k.group(1), v + 1 if v >= pos else v)
    text = re.sub(r'(public static final int %s_[A-Za-z0-9_]+ = )(\d+);' % name, bump, text)
    return text.replace('public static final int[] %s = ' % name,
                        'public static final int %s_android_lStar = %d;\n        public static final int[] %s = ' % (name, pos, name), 1)


for d, _, files in os.walk(rdir):
    for f in files:
        if f != 'R.java':
            continue
        p = os.path.join(d, f)
        text = re.sub(r'\s*/\*.*?\*/', '', open(p).read(), flags=re.S)
        for n in names:
            text = put_lstar(text, n)
        open(p, 'w').write(text)
