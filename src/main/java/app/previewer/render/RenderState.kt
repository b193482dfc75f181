package app.previewer.render

// The renderer's state slot (ContainerRenderer.renderState); it carries nothing yet.
class RenderState
