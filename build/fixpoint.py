#!/usr/bin/env python3
# Finds the sources that compile: javac over src/main/java, stubs/ and R, dropping the files with errors
# until none are left, into target/fixpoint-keep.txt; build/excludes.py then writes the pom's exclude list.
# Run after: mvn -q clean generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt
# (target/classes then holds only the AARs' classes).
import subprocess, re, os
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cp = open('target/cp.txt').read().strip()
cp = 'target/classes:' + cp
files = subprocess.run("find src/main/java stubs/src/main/java target/generated-sources/r -name '*.java'", shell=True, capture_output=True, text=True).stdout.split()
# Kept out on purpose, each with its reason (README, "Out of the build").
KEPT_OUT = {
    # ButterKnife: where a class has both binders, the one its annotations match is built (JOBS.md 19.4);
    # the ButterKnife runtime would otherwise take the X_ViewBinding first. These classes use @BindView:
    "src/main/java/com/velbeno/gifshow/activity/UserInfoEditActivity$$ViewBinder.java",
    "src/main/java/com/velbeno/gifshow/activity/record/CameraActivity$$ViewBinder.java",
    "src/main/java/com/velbeno/gifshow/activity/share/ShareActivity$$ViewBinder.java",
    "src/main/java/com/velbeno/gifshow/fragment/LocalAlbumFragment$$ViewBinder.java",
    "src/main/java/com/velbeno/gifshow/homepage/HomeTabHostFragment$$ViewBinder.java",
    "src/main/java/com/velbeno/gifshow/search/SearchFragment$$ViewBinder.java",
    # and these use @Bind (ButterKnife 7):
    "src/main/java/com/velbeno/gifshow/activity/record/PhotoGridItemViewHolder_ViewBinding.java",
    "src/main/java/com/velbeno/gifshow/activity/record/PhotoPickFragment_ViewBinding.java",
    "src/main/java/com/velbeno/gifshow/dialog/BindPhoneDialog_ViewBinding.java",
    "src/main/java/com/velbeno/gifshow/profile/ProfileFragment$RecommendUserManager_ViewBinding.java",
    # EventBus's generated subscriber index, from a build of another version (it names handlers the sources
    # lack); the build's annotation processor writes it again from the subscribers that compile.
    "src/main/java/com/velbeno/gifshow/MainEventSubscriberIndex.java",
}
m2 = os.path.expanduser('~/.m2/repository/')
procpath = ':'.join(m2 + p for p in ['org/greenrobot/eventbus-annotation-processor/3.1.1/eventbus-annotation-processor-3.1.1.jar',
                                     'org/greenrobot/eventbus/3.1.1/eventbus-3.1.1.jar',
                                     'de/greenrobot/java-common/2.3.1/java-common-2.3.1.jar',
                                     'org/projectlombok/lombok/1.18.30/lombok-1.18.30.jar'])
keep = set(files) - KEPT_OUT
out = 'target/fixcheck'
rnd = 0
while True:
    rnd += 1
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    with open('target/fixpoint-args', 'w') as f:
        f.write('\n'.join(sorted(keep)))
    r = subprocess.run(['javac', '-J-Xmx4g', '-d', out, '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW',
                        '-implicit:none', '-sourcepath', '', '-cp', cp, '-processorpath', procpath,
                        '-AeventBusIndex=com.velbeno.gifshow.MainEventSubscriberIndex', '@target/fixpoint-args'], capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error:', line)
        if m: bad.add(os.path.normpath(m.group(1)))
    bad &= keep
    print(f'round {rnd}: {len(keep)} files, {len(bad)} with errors', flush=True)
    if not bad:
        if r.returncode != 0: print(r.stderr[-3000:])
        break
    keep -= bad
open('target/fixpoint-keep.txt', 'w').write('\n'.join(sorted(keep)) + '\n')
