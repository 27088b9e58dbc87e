#!/usr/bin/env python3
"""Resource step of the build: copies src/main/res to target/res, pins every resource to the
value the given R.java has (values/public.xml, values/ids.xml), packs it with aapt into
target/resources.ap_, unpacks the androidx.test monitor aar's classes.jar for the tests, and makes the
backend stand-in's self-signed certificate (target/stub.jks, which the test JVM trusts)."""
import os, re, shutil, subprocess, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src, res = os.path.join(root, 'src/main/res'), os.path.join(root, 'target/res')
r_java = open(os.path.join(root, 'src/main/java/com/tz/fivecourier/R.java'), encoding='utf-8').read()

ids = {}
for block in re.finditer(r'class (\w+) \{(.*?)\n    \}', r_java, re.S):
    for name, value in re.findall(r'int (\w+) = (-?\d+);', block.group(2)):
        ids[(block.group(1), name)] = int(value)

shutil.rmtree(res, ignore_errors=True)
shutil.copytree(src, res)
defined, plus_ids = set(), set()
value_tags = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'integer': 'integer',
              'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'attr': 'attr', 'bool': 'bool'}
for folder in sorted(os.listdir(res)):
    kind = folder.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, folder))):
        text = open(os.path.join(res, folder, f), encoding='utf-8', errors='replace').read() \
            if f.endswith('.xml') else ''
        plus_ids.update(re.findall(r'@\+id/(\w+)', text))
        if kind != 'values':
            defined.add((kind, f.split('.')[0]))
            continue
        for tag, name in re.findall(r'<([\w-]+)\s+name="(\w+)"', text):
            if tag in value_tags:
                defined.add((value_tags[tag], name))
        for kind2, name in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', text):
            defined.add((kind2, name))
        for name, kind2 in re.findall(r'<item\s+name="(\w+)"\s+type="(\w+)"', text):
            defined.add((kind2, name))
defined.update(('id', i) for i in plus_ids)

os.makedirs(os.path.join(res, 'values'), exist_ok=True)
with open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    out.writelines('    <item type="id" name="%s"/>\n' % i for i in sorted(plus_ids))
    out.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    out.writelines('    <public type="%s" name="%s" id="0x%08x"/>\n' % (k, n, ids[(k, n)])
                   for k, n in sorted(defined) if (k, n) in ids)
    out.write('</resources>\n')

cmd = ['aapt', 'package', '-f', '-M', os.path.join(root, 'src/main/AndroidManifest.xml'), '-S', res,
       '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', os.path.join(root, 'target/resources.ap_')]
if os.path.isdir(os.path.join(root, 'src/main/assets')):
    cmd[7:7] = ['-A', os.path.join(root, 'src/main/assets')]
subprocess.run(cmd, check=True)

aar = os.path.join(root, 'target/deps/monitor.aar')
if os.path.exists(aar):
    with zipfile.ZipFile(aar) as z, open(os.path.join(root, 'target/deps/monitor-classes.jar'), 'wb') as out:
        out.write(z.read('classes.jar'))

store = os.path.join(root, 'target/stub.jks')
if not os.path.exists(store):
    subprocess.run(['keytool', '-genkeypair', '-keystore', store, '-storepass', 'changeit', '-keypass', 'changeit',
                    '-alias', 'backend', '-keyalg', 'RSA', '-keysize', '2048', '-validity', '3650',
                    '-dname', 'CN=backend stand-in', '-ext', 'SAN=ip:127.0.0.1,ip:203.0.113.10,ip:203.0.113.1'],
                   check=True, stdout=subprocess.DEVNULL)
