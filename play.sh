#!/usr/bin/env bash
# Starts the console game: builds the mod with the stand-in host (stubs/), then runs the stand-in
# client with the stand-in loader's agent, which applies the mod's mixins. Commands come on stdin.
set -euo pipefail
cd "$(dirname "$0")"
export JAVA_HOME="$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)"
mvn -q -DskipTests package dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt >&2
exec "$JAVA_HOME/bin/java" -javaagent:target/auto_storage_labels_signs-1.0.0-stand-in-agent.jar \
	-cp "target/classes:$(cat target/classpath.txt)" net.minecraft.client.main.Main
