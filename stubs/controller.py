#!/usr/bin/env python3
"""Stand-in for the home-automation controller that the app drives (a device that can't be had here).

Listens on 127.0.0.1 at the port it is given, takes the app's connections one after another and
prints each frame it receives in hex. It is run beside the app, not built into it.

    python3 stubs/controller.py 5000
"""
import socket
import sys


def main():
    port = int(sys.argv[1])
    with socket.create_server(('127.0.0.1', port)) as server:
        print(f'controller listening on 127.0.0.1:{port}', flush=True)
        while True:
            connection, address = server.accept()
            print(f'connected {address[0]}:{address[1]}', flush=True)
            with connection:
                while frame := connection.recv(1024):
                    print(frame.hex().upper(), flush=True)
            print('disconnected', flush=True)


if __name__ == '__main__':
    main()
